/*
 * On each timer firing, asks the scenario's connection to interrupt the scenario id. It reads the
 * BtsCommandScenario's package-visible connection and scenarioId fields directly rather than
 * calling a method of the scenario.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener which ends the wait of its {@link BtsCommandScenario} when the BTS leaves a request
 * unanswered.
 */
class WatchdogListener implements ActionListener {

    private final BtsCommandScenario scenario;

    WatchdogListener(BtsCommandScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        scenario.connection.interruptScenario(scenario.scenarioId);
    }
}
