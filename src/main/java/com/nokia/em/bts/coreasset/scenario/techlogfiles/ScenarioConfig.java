/*
 * Read-only settings a tech log fetch consults: the tracker, where results go (handler or
 * listener, depending on the scenario), the log path, the report name, the names to fetch and the
 * active flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

import java.util.List;

/**
 * The caller's settings of a tech log fetch (TechLogFileScenario2, TechLogFileScenario3).
 */
public interface ScenarioConfig
{
	TechLogTracker getTracker();

	/** The handler TechLogFileScenario2 reports to. */
	ScenarioHandler getScenarioHandler();

	/** The listener TechLogFileScenario3 reports to. */
	FileTransferListener2 getListener();

	/** Where the BTS saves the tech log. */
	String getLogPath();

	/** The name of the report written on the fetched files. */
	String getReportName();

	/** The names of the tech logs to fetch. */
	List<String> getPendingNames();

	/** The names of the files to fetch. */
	List<String> getFileNames();

	/** Whether the fetch was started in active operation. */
	boolean isActive();

	/**
	 * Bean-style alias of isActive(), so callers using the get prefix see the same value.
	 */
	default boolean getActive()
	{
		return isActive();
	}
}
