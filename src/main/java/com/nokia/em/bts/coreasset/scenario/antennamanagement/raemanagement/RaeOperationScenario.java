/*
 * Reuses RaeCreateScenario's run and reporting and replaces only the request, building a
 * RaeOperationRequest from the interface index, operation and direction for the scenario id it is
 * given.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeOperationRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Runs an operation on a remote antenna extension in the direction given; runs and reports like RaeCreateScenario.
 */
public class RaeOperationScenario extends RaeCreateScenario
{
	private int ifindex;
	private RaeOperation operation;
	private RaeDirection direction;

	public RaeOperationScenario(BtsConnection connection, RaeOperationListener listener, int ifindex,
			RaeOperation operation, RaeDirection direction)
	{
		// The parent also gets the listener, which receives the outcome of the run.
		super(connection, listener, ifindex);
		this.ifindex = ifindex;
		this.operation = operation;
		this.direction = direction;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId)
	{
		return new RaeOperationRequest(scenarioId, ifindex, operation, direction);
	}
}
