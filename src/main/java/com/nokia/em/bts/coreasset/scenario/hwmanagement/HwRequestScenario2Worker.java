/*
 * Background task that calls an HwRequestScenario2's doExecute on its own thread and returns that
 * method's result as the task result.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a HwRequestScenario2 in the background.
 */
class HwRequestScenario2Worker extends BackgroundTask {

    private final HwRequestScenario2 scenario;

    HwRequestScenario2Worker(final HwRequestScenario2 scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.doExecute();
    }
}
