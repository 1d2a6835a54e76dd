/*
 * Has no data beyond the scenario id, which it hands to MasterMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: stop the tech log scenario. */
public class StopScenarioMessage extends MasterMessage {
    public StopScenarioMessage(int scenarioId) {
        super(scenarioId);
    }
}
