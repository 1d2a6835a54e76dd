/*
 * Resets the BTS exactly as BasicResetScenario does, with the same attempts, retry delay and
 * status handling. The only difference is that the ResetRequest it builds also carries five option
 * flags fixed at construction.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsController;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A {@link BasicResetScenario} whose reset request carries the reset's options.
 */
public class ResetRetryScenario extends BasicResetScenario
{
  private final boolean usePriority;
  private final boolean keepPower;
  private final boolean useBroadcast;
  private final boolean useMhp;
  private final boolean extraOption;

  public ResetRetryScenario(BtsConnection connection, BtsController controller, BtsMessage.MessageTarget target,
      boolean usePriority, boolean keepPower, boolean useBroadcast, boolean useMhp, boolean extraOption, int maxAttempts)
  {
    // A maxAttempts of zero or less falls back to the base class default of 3.
    super(connection, controller, maxAttempts, target);
    this.usePriority = usePriority;
    this.keepPower = keepPower;
    this.useBroadcast = useBroadcast;
    this.useMhp = useMhp;
    this.extraOption = extraOption;
  }

  @Override
  ResetRequest createRequest(int scenarioId)
  {
    // Called by the inherited reset loop once per attempt, so every retry sends the same flags
    // with its fresh scenario id.
    return new ResetRequest(scenarioId, target, usePriority, keepPower, useBroadcast, useMhp, extraOption);
  }
}
