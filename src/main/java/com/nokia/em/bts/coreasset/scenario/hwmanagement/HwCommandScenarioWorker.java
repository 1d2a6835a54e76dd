/*
 * Background task that calls an HwCommandScenario's doExecute on its own thread and returns that
 * method's result as the task result.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a HwCommandScenario in the background.
 */
class HwCommandScenarioWorker extends BackgroundTask {

    private final HwCommandScenario scenario;

    HwCommandScenarioWorker(final HwCommandScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.doExecute();
    }
}
