/*
 * Carries nothing beyond the scenario id, which it passes to MasterMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: set up the remote self test. */
public class ScenarioSetupMessage extends MasterMessage {
    public ScenarioSetupMessage(int scenarioId) {
        super(scenarioId);
    }
}
