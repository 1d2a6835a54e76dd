/*
 * Pairs a scenario id with a final MessageTarget. The one-argument constructor chains to the
 * two-argument one with MessageTarget.BTS, so that form never leaves target unset.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: cancel the test scenario in the BTS unit given (the BTS by default). */
public class ScenarioCancelMessage extends MasterMessage {
    private final MessageTarget target;

    public ScenarioCancelMessage(int scenarioId) {
        this(scenarioId, MessageTarget.BTS);
    }

    public ScenarioCancelMessage(int scenarioId, MessageTarget target) {
        super(scenarioId);
        this.target = target;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
