/*
 * Reuses the create-and-report flow of RaeCreateScenario but builds a step request instead. The
 * request carries the step count and the operation given to the constructor.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeStepRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Moves the remote antenna extension by a number of steps; runs and reports like RaeCreateScenario.
 */
public class RaeStepScenario extends RaeCreateScenario
{
	private int steps;
	private RaeOperation operation;

	public RaeStepScenario(BtsConnection connection, RaeStepListener listener, int steps, RaeOperation operation)
	{
		super(connection, listener, -1);
		this.steps = steps;
		this.operation = operation;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId)
	{
		// Called with the scenario id. Steps and operation go into the request exactly as given,
		// with no range check here.
		return new RaeStepRequest(scenarioId, steps, operation);
	}
}
