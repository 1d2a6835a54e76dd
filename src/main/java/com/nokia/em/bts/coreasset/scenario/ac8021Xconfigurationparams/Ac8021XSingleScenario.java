/*
 * Writes the parameters as a RequestScenario. createRequest wraps them in an
 * Ac8021XConfigurationMessage under the scenario id given. finished turns the result code into a
 * listener call: 0 reports success with the same params object, and any other code goes on
 * unchanged to configurationFailed.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/** Scenario that writes 802.1X configuration parameters to the BTS. */
public class Ac8021XSingleScenario extends RequestScenario {

	private final Ac8021XConfigListener listener;
	private final Ac8021XConfigParams params;

	public Ac8021XSingleScenario(BtsConnection connection, Ac8021XConfigListener listener, Ac8021XConfigParams params) {
		super(connection);
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected BtsMessage createRequest(int scenarioId) {
		return new Ac8021XConfigurationMessage(scenarioId, params);
	}

	@Override
	protected void finished(int result) {
		if (result == 0) {
			listener.configurationCompleted(params);
		} else {
			listener.configurationFailed(result);
		}
	}
}
