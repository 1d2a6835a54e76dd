package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Hears how the software management scenario ends.
 */
public interface ScenarioListener {

	/** The scenario ended with the code given. */
	void finished(int code);

	/** The scenario ended with the code and the text given. */
	void finishedWithMessage(int code, String message);

	/** The BTS refused the scenario with the code given. */
	void rejected(int code);

	/** The BTS aborted the scenario. */
	void aborted();
}
