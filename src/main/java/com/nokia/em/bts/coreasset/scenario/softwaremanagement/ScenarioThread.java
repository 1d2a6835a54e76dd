/*
 * Background task that runs SoftwareManagementScenario.execute() and returns its value as the task
 * result.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs the software management scenario in the background and removes it from the BTS afterwards.
 */
class ScenarioThread extends BackgroundTask {

	private final SoftwareManagementScenario scenario;

	ScenarioThread(SoftwareManagementScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		// Deletes the scenario id on the connection and clears started, so the scenario can be
		// started again after a run.
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}
}
