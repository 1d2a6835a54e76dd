/*
 * Immutable request holding only a target unit beside the scenario id, set once and returned by
 * getTarget.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: release the hardware in the BTS unit given. */
public class ReleaseScenarioMessage extends MasterMessage {
    private final MessageTarget target;

    /**
     * There is no default, so the caller must always name the target.
     */
    public ReleaseScenarioMessage(int scenarioId, MessageTarget target) {
        super(scenarioId);
        this.target = target;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
