/*
 * Request message that carries its scenario id through MasterMessage and the parameters to write.
 * The parameters object is kept by reference, so later changes to it show through getParams.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: write the 802.1X parameters given to the BTS. */
public class Ac8021XConfigurationMessage extends MasterMessage {
	private final Ac8021XConfigParams params;

	public Ac8021XConfigurationMessage(int scenarioId, Ac8021XConfigParams params) {
		super(scenarioId);
		this.params = params;
	}

	public final Ac8021XConfigParams getParams() {
		return params;
	}
}
