package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: reset the BTS unit given (the BTS by default). */
public class ResetRequest extends MasterMessage {
    private final MessageTarget target;

    public ResetRequest(int scenarioId) {
        this(scenarioId, MessageTarget.BTS);
    }

    public ResetRequest(int scenarioId, MessageTarget target) {
        super(scenarioId);
        this.target = target;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
