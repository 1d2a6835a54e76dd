/*
 * Pairs the scenario id with a final MessageTarget. The only constructor requires the target and
 * has no fallback to MessageTarget.BTS.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: start SFP data monitoring in the BTS unit given. */
public class StartScenarioMessage extends MasterMessage {
    private final MessageTarget target;

    public StartScenarioMessage(int scenarioId, MessageTarget target) {
        super(scenarioId);
        this.target = target;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
