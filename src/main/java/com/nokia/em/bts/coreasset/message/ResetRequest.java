/*
 * Holds a reset target and five option flags for one scenario id. The one- and two-argument
 * constructors chain down to the target constructor and leave every flag false. Only the
 * seven-argument form sets the flags, and it does so after calling that constructor, so its target
 * is set the same way.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: reset the BTS unit given (the BTS by default), with the reset's options. */
public class ResetRequest extends MasterMessage {
    private final MessageTarget target;
    /**
     * The flags are not final, but only the seven-argument constructor writes them, so a message's
     * options are fixed once it is built.
     */
    private boolean usePriority;
    private boolean keepPower;
    private boolean useBroadcast;
    private boolean useMhp;
    private boolean extraOption;

    public ResetRequest(int scenarioId) {
        this(scenarioId, MessageTarget.BTS);
    }

    public ResetRequest(int scenarioId, MessageTarget target) {
        super(scenarioId);
        this.target = target;
    }

    public ResetRequest(int scenarioId, MessageTarget target, boolean usePriority, boolean keepPower,
            boolean useBroadcast, boolean useMhp, boolean extraOption) {
        // This chains first so that target is assigned exactly once, as the final field requires,
        // before the flags are copied in.
        this(scenarioId, target);
        this.usePriority = usePriority;
        this.keepPower = keepPower;
        this.useBroadcast = useBroadcast;
        this.useMhp = useMhp;
        this.extraOption = extraOption;
    }

    public final MessageTarget getTarget() {
        return target;
    }

    public final boolean getUsePriority() {
        return usePriority;
    }

    public final boolean getKeepPower() {
        return keepPower;
    }

    public final boolean getUseBroadcast() {
        return useBroadcast;
    }

    public final boolean getUseMhp() {
        return useMhp;
    }

    public final boolean getExtraOption() {
        return extraOption;
    }
}
