/*
 * Pairs the scenario id with a final MessageTarget that every caller must supply, since no
 * constructor falls back to MessageTarget.BTS.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: start the software management scenario in the BTS unit given. */
public class ScenarioRequest2 extends MasterMessage {
    private final MessageTarget target;

    public ScenarioRequest2(int scenarioId, MessageTarget target) {
        super(scenarioId);
        this.target = target;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
