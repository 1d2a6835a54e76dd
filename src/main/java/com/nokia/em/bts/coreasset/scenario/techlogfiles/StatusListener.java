package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * The caller's listener of a tech log files scenario (TechLogFilesScenario).
 */
public interface StatusListener
{
	/** The scenario's result code (68: BTS busy or timed out, 85: snapshot mode). */
	void setResult(int result);

	/** The progress the BTS reports, or the result code when it ends at once. */
	void setProgress(int progress);

	/** The tech log files the BTS has collected so far. */
	void setProgress(List<TechLogFileEntry> techLogFiles);
}
