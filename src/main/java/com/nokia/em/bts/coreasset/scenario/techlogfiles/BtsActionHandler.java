package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * The caller's handler of a tech log file list request (TechLogFileScenario, TechLogRetryScenario).
 */
public interface BtsActionHandler
{
	/** All tech log files of the list are ready. */
	void onFileListReady(List<TechLogEntry> entries);

	/** Some tech log files of the list are not ready yet: the list may be asked for again. */
	void onFileListRetry(List<TechLogEntry> entries);

	/** Some tech log files of the list are not ready. */
	void onFileListFailed(List<TechLogEntry> entries);

	/** The BTS answered with the error code given (68: busy, 28: unexpected answer). */
	void onError(int errorCode);

	/** The request was not made, for the code given (85: snapshot mode). */
	void onFailure(int errorCode);
}
