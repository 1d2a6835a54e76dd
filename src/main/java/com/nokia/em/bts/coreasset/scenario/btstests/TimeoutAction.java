/*
 * Turns a timer firing into one ScenarioAbortMessage sent for the scenario's id. It reads the
 * scenario's package-visible connection and scenarioId fields directly, at firing time.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioAbortMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener which sends an abort message for the scenario of its {@link BtsScenario}.
 */
class TimeoutAction implements ActionListener {

    private final BtsScenario scenario;

    TimeoutAction(BtsScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        scenario.connection.sendToBTS(new ScenarioAbortMessage(scenario.scenarioId));
    }
}
