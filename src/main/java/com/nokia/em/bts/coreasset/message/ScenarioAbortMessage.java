/*
 * Has no fields of its own; the scenario id passed to MasterMessage is its only data.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: abort the test scenario. */
public class ScenarioAbortMessage extends MasterMessage {
    public ScenarioAbortMessage(int scenarioId) {
        super(scenarioId);
    }
}
