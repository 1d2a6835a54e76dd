/*
 * Background task for RaeQueryScenario: execute() creates a BTS scenario and passes its id to
 * scenario.query(), and cleanup() deletes that id and clears the scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs RaeQueryScenario's query on a BTS scenario of its own.
 */
class RaeQueryThread extends BackgroundTask
{
	private final RaeQueryScenario scenario;
	/**
	 * Kept on the task so that cleanup() deletes the same id that execute() created.
	 */
	private int scenarioId;

	RaeQueryThread(RaeQueryScenario scenario)
	{
		this.scenario = scenario;
	}

	@Override
	protected Object execute()
	{
		scenarioId = scenario.connection.createScenario();
		return scenario.query(scenarioId);
	}

	@Override
	protected void cleanup()
	{
		scenario.connection.deleteScenario(scenarioId);
		scenario.started = false;
	}
}
