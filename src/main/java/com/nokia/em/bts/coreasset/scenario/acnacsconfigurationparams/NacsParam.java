/*
 * Each constant ties a NACS parameter to the name of its XML element, fixed at declaration and
 * returned by getNodeName. Declaration order sets ordinal and the order of values().
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

/** The NACS parameters and the XML elements that carry them. */
public enum NacsParam {
	ACT_NACS("actNacs"),
	NACS_FQDN("nacsFqdn"),
	ACT_NACS_HTTPS_PROXY("actNacsHttpsProxy"),
	NACS_HTTPS_PROXY_ADDRESS("nacsHttpsProxyAddress"),
	NACS_HTTPS_PROXY_PORT("nacsHttpsProxyPort"),
	NACS_PROXY_PAC_FILE_URL("nacsProxyPacFileUrl");

	private final String nodeName;

	NacsParam(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return nodeName;
	}
}
