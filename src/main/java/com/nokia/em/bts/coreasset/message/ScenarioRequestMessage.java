/*
 * Only the scenario id given to MasterMessage is held; the request carries no parameters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: ask for the hardware state. */
public class ScenarioRequestMessage extends MasterMessage {
    public ScenarioRequestMessage(int scenarioId) {
        super(scenarioId);
    }
}
