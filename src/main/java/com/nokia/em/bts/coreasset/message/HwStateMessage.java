/*
 * Immutable request holding a DebugFlags object and a target unit under a scenario id. Both are
 * fixed at construction and read through final getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.DebugFlags;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: hardware state request with the flags given, to the BTS unit given. */
public class HwStateMessage extends MasterMessage {
    /**
     * Stored by reference without a copy.
     */
    private final DebugFlags flags;
    private final MessageTarget target;

    public HwStateMessage(int scenarioId, DebugFlags flags, MessageTarget target) {
        super(scenarioId);
        this.flags = flags;
        this.target = target;
    }

    public final DebugFlags getFlags() {
        return flags;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
