/*
 * Calls stopScenario() of its SfpDataMonitoringScenario as the task body and returns null as the
 * task result. Any outcome is left to the scenario and its callback.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Stops the SFP data monitoring on the BTS, in the background.
 */
class StopThread extends BackgroundTask {

    private final SfpDataMonitoringScenario scenario;

    StopThread(SfpDataMonitoringScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        scenario.stopScenario();
        return null;
    }
}
