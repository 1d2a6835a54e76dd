package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

/**
 * The caller's record of the tech log files fetched from a BTS (told by TransferThread).
 */
public interface Tracker
{
	/** A file of the tech log named, fetched and unpacked into the BTS's work folder. */
	void fileFetched(String logName, File file);

	/** The report of a fetch, a line per tech log and file, has been written. */
	void reportWritten(File report);
}
