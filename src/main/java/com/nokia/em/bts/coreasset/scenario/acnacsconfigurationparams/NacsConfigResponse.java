package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import org.w3c.dom.Node;

/** The BTS's answer to a NacsConfigRequest. */
public interface NacsConfigResponse {

	/** The element whose children are the NACS parameters. */
	Node getParametersNode();
}
