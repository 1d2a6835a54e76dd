/*
 * Background task that calls a ScenarioStopper's execute on its own thread and returns that
 * result.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a ScenarioStopper in the background.
 */
class ScenarioStopperWorker extends BackgroundTask {

	private final ScenarioStopper owner;

	ScenarioStopperWorker(ScenarioStopper owner) {
		this.owner = owner;
	}

	@Override
	protected Object execute() {
		return owner.execute();
	}
}
