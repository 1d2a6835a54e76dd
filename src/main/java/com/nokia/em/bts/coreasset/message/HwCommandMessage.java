/*
 * Immutable request holding a reconnect flag and a target unit under a scenario id, both set once
 * and read through final getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: hardware command to the BTS unit given, reconnecting or not. */
public class HwCommandMessage extends MasterMessage {
    /**
     * Stored only; this class takes no action on it.
     */
    private final boolean reconnect;
    private final MessageTarget target;

    public HwCommandMessage(int scenarioId, boolean reconnect, MessageTarget target) {
        super(scenarioId);
        this.reconnect = reconnect;
        this.target = target;
    }

    public final boolean isReconnect() {
        return reconnect;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
