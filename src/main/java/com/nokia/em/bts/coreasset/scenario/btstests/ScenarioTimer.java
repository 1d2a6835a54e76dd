/*
 * Adapts a timer event to its scenario. actionPerformed ignores the event and calls finish() on
 * the BtsTestScenario fixed at construction, once per firing.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener which ends the wait for the result of its {@link BtsTestScenario}.
 */
class ScenarioTimer implements ActionListener {

    private final BtsTestScenario scenario;

    ScenarioTimer(BtsTestScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        scenario.finish();
    }
}
