/*
 * Receives the outcome of an RAE query: the result on success, otherwise a code through one of the
 * two error methods.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.message.RaeQueryResult;

/**
 * Told what RaeQueryScenario found.
 */
public interface BtsActionHandler
{
	/**
	 * Called with the answer when the query succeeds.
	 */
	void onResult(RaeQueryResult result);

	/** The BTS refused the query with the code given. */
	void onBtsError(int code);

	/** No usable answer (28), aborted (68), snapshot mode (85). */
	void onError(int code);
}
