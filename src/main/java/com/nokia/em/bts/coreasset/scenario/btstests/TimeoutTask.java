/*
 * Adapts a timer event to its scenario. actionPerformed ignores the event and calls sendCancel()
 * on the BtsTestScenario given at construction; a repeating timer calls it once per firing.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener which cancels the scenario of its {@link BtsTestScenario} when the test runs too long.
 */
class TimeoutTask implements ActionListener {

    private final BtsTestScenario scenario;

    TimeoutTask(BtsTestScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        scenario.sendCancel();
    }
}
