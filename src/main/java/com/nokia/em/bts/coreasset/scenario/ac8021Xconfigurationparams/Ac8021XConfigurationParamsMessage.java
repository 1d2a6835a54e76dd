/*
 * Keeps the DOM element of the BTS's answer by reference. Ac8021XRetryScenario takes it through
 * getParametersNode and builds Ac8021XConfigParams from its element children.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer to an Ac8021XConfigurationRequest: the BTS's 802.1X parameters, one child element each. */
public class Ac8021XConfigurationParamsMessage extends MasterMessage {
	private final Node parametersNode;

	public Ac8021XConfigurationParamsMessage(int scenarioId, Node node) {
		super(scenarioId);
		this.parametersNode = node;
	}

	public final Node getParametersNode() {
		return parametersNode;
	}
}
