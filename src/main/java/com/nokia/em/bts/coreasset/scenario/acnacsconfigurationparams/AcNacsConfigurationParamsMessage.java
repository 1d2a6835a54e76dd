/*
 * Keeps the DOM element of the BTS's NACS answer by reference and exposes it through
 * NacsConfigResponse, so code reading the answer can work on that interface alone.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer: the BTS's NACS parameters, one child element each (see NacsParam). */
public class AcNacsConfigurationParamsMessage extends MasterMessage implements NacsConfigResponse {
	private final Node parametersNode;

	public AcNacsConfigurationParamsMessage(int scenarioId, Node node) {
		super(scenarioId);
		this.parametersNode = node;
	}

	@Override
	public final Node getParametersNode() {
		return parametersNode;
	}
}
