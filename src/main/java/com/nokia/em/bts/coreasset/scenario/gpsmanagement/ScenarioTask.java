package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs the GPS management scenario in the background and removes it from the BTS afterwards.
 */
class ScenarioTask extends BackgroundTask
{
    private final GpsManagementScenario scenario;

    ScenarioTask(GpsManagementScenario scenario)
    {
        this.scenario = scenario;
    }

    @Override
    protected Object execute()
    {
        return scenario.runScenario();
    }

    @Override
    protected void cleanup()
    {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.running = false;
    }
}
