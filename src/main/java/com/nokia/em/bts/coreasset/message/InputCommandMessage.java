/*
 * Immutable request addressing one channel of one slot with a numeric command, plus the target
 * unit. All four values are set in the constructor and read through final getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: command for an input channel of a slot, to the BTS unit given. */
public class InputCommandMessage extends MasterMessage {
    private final int slot;
    private final int command;
    private final int channel;
    private final MessageTarget target;

    /**
     * Takes slot, command and channel in that order; no range check is made, so any int passes
     * through.
     */
    public InputCommandMessage(int scenarioId, int slot, int command, int channel, MessageTarget target) {
        super(scenarioId);
        this.slot = slot;
        this.command = command;
        this.channel = channel;
        this.target = target;
    }

    public final int getSlot() {
        return slot;
    }

    public final int getCommand() {
        return command;
    }

    public final int getChannel() {
        return channel;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
