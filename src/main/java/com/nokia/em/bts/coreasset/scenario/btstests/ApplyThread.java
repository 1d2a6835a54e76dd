/*
 * Background task that runs the scenario's step sequence away from the calling thread. The
 * sequence's return value becomes the task's result.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs the steps of the test initialisation in the background.
 */
class ApplyThread extends BackgroundTask {

    private final BtsInitScenario scenario;

    ApplyThread(BtsInitScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.runSequence();
    }
}
