/*
 * Callback with one method per way an RAE command can end. Success carries nothing; the failure
 * paths carry a code, plus text details for an RAE failure.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Told how a remote antenna extension (RAE) command ended: RaeCreateScenario and its subclasses call it.
 */
public interface StatusListener
{
	void onSuccess();

	/** The RAE reported a failure. */
	void onFailure(int code, String details);

	/** The BTS refused the request with the code given. */
	void onBtsError(int code);

	/** No usable answer (28), aborted (68), snapshot mode (85), no answer in time (87). */
	void onError(int code);
}
