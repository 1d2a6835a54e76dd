/*
 * Reuses RaeCreateScenario's run and reporting and replaces only the request: createRequest builds
 * a RaeDualRequest from the interface index, the operation and both targets for the scenario id it
 * is given.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeDualRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Runs an operation of a remote antenna extension on two targets at once; runs and reports like RaeCreateScenario.
 */
public class RaeDualScenario extends RaeCreateScenario
{
	private int ifindex;
	private RaeOperation operation;
	private RaeTarget first;
	private RaeTarget second;

	public RaeDualScenario(BtsConnection connection, RaeDualListener listener, int ifindex, RaeOperation operation,
			RaeTarget first, RaeTarget second)
	{
		// The parent also receives ifindex; this class keeps its own copy for createRequest.
		super(connection, listener, ifindex);
		this.ifindex = ifindex;
		this.operation = operation;
		this.first = first;
		this.second = second;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId)
	{
		return new RaeDualRequest(scenarioId, ifindex, operation, first, second);
	}
}
