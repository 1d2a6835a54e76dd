/*
 * Carries only the scenario id given to MasterMessage; it holds no target and no options.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: create a scenario that returns the hardware settings. */
public class ScenarioCreateMessage extends MasterMessage {
    public ScenarioCreateMessage(int scenarioId) {
        super(scenarioId);
    }
}
