/*
 * On a timer firing, stops the test by calling stop() on the runner's package-visible owner field.
 * The owner is read when the timer fires, not at construction.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener which stops the cabinet test of its runner once its overtime has passed.
 */
class OvertimeTask implements ActionListener {

    private final CabinetTestRunner runner;

    OvertimeTask(CabinetTestRunner runner) {
        this.runner = runner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        runner.owner.stop();
    }
}
