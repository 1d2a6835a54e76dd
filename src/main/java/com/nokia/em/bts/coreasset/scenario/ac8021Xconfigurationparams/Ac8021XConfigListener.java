package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

/** The caller's listener of the 802.1X configuration scenarios (Ac8021XRetryScenario, Ac8021XSingleScenario). */
public interface Ac8021XConfigListener {

	/** The BTS's 802.1X parameters were read. */
	void queryCompleted(Ac8021XConfigParams params);

	/** Reading failed with the code given (68: BTS busy, 85: snapshot mode, 28: unexpected answer). */
	void queryFailed(int errorCode);

	/** The parameters given were written to the BTS. */
	void configurationCompleted(Ac8021XConfigParams params);

	/** Writing failed with the BTS's error code or one of the codes of queryFailed. */
	void configurationFailed(int errorCode);
}
