/*
 * Resets the BTS on a background task and reports each step to the controller. reset() sends the
 * request from createRequest(), which ResetRetryScenario overrides, then reads answers on that
 * scenario id. Status 52 is passed on and awaited again, and any other status ends the run. A
 * failed ErrorMessage is retried on a new scenario id until maxAttempts is reached. The running
 * flag stops start() from launching a second run while one is active.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsController;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Resets the BTS in the background: sends the reset request, follows the BTS's status until it leaves 52
 * (resetting) and tells the controller. A refused reset is tried again, 10 s later, up to the given number of
 * attempts (3 when not given).
 */
public class BasicResetScenario implements Scenario
{
  private static final int DEFAULT_ATTEMPTS = 3;
  private static final long RETRY_DELAY = 10000L;
  final BtsConnection connection;
  final BtsController controller;
  final BtsMessage.MessageTarget target;
  private final int maxAttempts;
  /**
   * Set by start() and cleared by the task's cleanup, so the same scenario can be started again
   * once a run ends.
   */
  private boolean running = false;

  public BasicResetScenario(BtsConnection connection, BtsController controller, BtsMessage.MessageTarget target)
  {
    this(connection, controller, -1, target);
  }

  public BasicResetScenario(BtsConnection connection, BtsController controller, int maxAttempts, BtsMessage.MessageTarget target)
  {
    this.connection = connection;
    this.controller = controller;
    // Zero or less, such as the -1 the three-argument constructor passes, falls back to
    // DEFAULT_ATTEMPTS: maxAttempts 0 gives 3.
    this.maxAttempts = maxAttempts > 0 ? maxAttempts : DEFAULT_ATTEMPTS;
    this.target = target;
  }

  @Override
  public void start()
  {
    if (running) {
      throw new IllegalStateException("already started");
    }
    running = true;
    new BackgroundTask() {
      @Override
      protected Object execute() throws InterruptedException {
        reset();
        return null;
      }

      @Override
      protected void cleanup() {
        running = false;
      }
    }.start();
  }

  /** The reset request sent to the BTS. */
  ResetRequest createRequest(int scenarioId)
  {
    return new ResetRequest(scenarioId, target);
  }

  private void reset() throws InterruptedException
  {
    if (BtsFactory.isSnapshotMode()) {
      controller.reportStatus(85);
      return;
    }
    for (int attempt = 1; ; attempt++) {
      int scenarioId = connection.createScenario();
      try {
        connection.sendToBTS(createRequest(scenarioId));
        // Each wait allows up to 480000 ms, eight minutes, and every further 52 restarts it.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 480000L);
        while (response instanceof StatusMessage && ((StatusMessage) response).getStatus() == 52) {
          controller.reportStatus(52);
          response = connection.receiveFromBTS(scenarioId, 480000L);
        }
        if (response instanceof StatusMessage) {
          int status = ((StatusMessage) response).getStatus();
          controller.reportStatus(status);
          // Final status 51 is also reported as a success; every other status is only reported.
          if (status == 51) {
            controller.reportSuccess();
          }
          return;
        }
        if (response instanceof ErrorMessage) {
          ErrorMessage error = (ErrorMessage) response;
          if (error.isSuccess()) {
            controller.reportSuccess();
            return;
          }
          // With maxAttempts 3, refusals on attempts 1 and 2 sleep 10 s and loop; the third
          // refusal reports its error code.
          if (attempt < maxAttempts) {
            Thread.sleep(RETRY_DELAY);
            continue;
          }
          controller.reportStatus(error.getErrorCode());
          return;
        }
        // A null answer fails every instanceof test and lands here as 28.
        controller.reportStatus(response instanceof ErrorMessage2 || response instanceof RejectMessage ? 68 : 28);
        return;
      }
      finally {
        // Runs on every exit, including the continue of a retry and an interrupt during sleep, so
        // each attempt's scenario id is deleted before the next is created.
        connection.deleteScenario(scenarioId);
      }
    }
  }
}
