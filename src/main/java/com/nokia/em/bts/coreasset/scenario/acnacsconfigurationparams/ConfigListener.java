package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

/** The caller's listener of the NACS configuration scenarios (NacsRetryScenario, NacsSingleScenario). */
public interface ConfigListener {

	/** The BTS's NACS parameters were read. */
	void queryCompleted(NacsConfigParams params);

	/** Reading failed with the code given (68: BTS busy, 85: snapshot mode, 28: unexpected answer). */
	void queryFailed(int errorCode);

	/** The parameters given were written to the BTS. */
	void configurationCompleted(NacsConfigParams params);

	/** Writing failed with the BTS's error code or one of the codes of queryFailed. */
	void configurationFailed(int errorCode);
}
