/*
 * Bridges a timer to its scenario. Each ActionEvent, whose contents are ignored, calls stopTest()
 * on the BtsCommandScenario given at construction.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener which, once the timeout of its {@link BtsCommandScenario} has passed, sends the cancel or
 * abort of its test.
 */
class RetryListener implements ActionListener {

    private final BtsCommandScenario scenario;

    RetryListener(BtsCommandScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        scenario.stopTest();
    }
}
