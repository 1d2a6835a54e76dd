/*
 * Receives the outcome of an antenna scenario, succeed() or fail() with a code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Told how an antenna alignment, tilt or range scenario ended.
 */
public interface ScenarioCallback {

	/**
	 * Called when the BTS accepted the request.
	 */
	void succeed();

	/** Failed with the code given. */
	void fail(int code);
}
