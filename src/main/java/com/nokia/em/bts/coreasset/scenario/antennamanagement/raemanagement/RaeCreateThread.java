/*
 * Background wrapper for one RaeCreateScenario run: execute() delegates to the scenario, and
 * cleanup() deletes its BTS scenario id and clears started so the scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a RaeCreateScenario (or one of its subclasses) in the background.
 */
class RaeCreateThread extends BackgroundTask
{
	private final RaeCreateScenario scenario;

	RaeCreateThread(RaeCreateScenario scenario)
	{
		this.scenario = scenario;
	}

	@Override
	protected Object execute()
	{
		return scenario.execute();
	}

	@Override
	protected void cleanup()
	{
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}
}
