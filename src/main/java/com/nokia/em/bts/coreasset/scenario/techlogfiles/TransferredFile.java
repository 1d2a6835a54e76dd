/*
 * Pairs a BTS file name with its local copy; TransferThread treats a null or zero-length file as a
 * failed fetch and reports an empty path for it.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

/**
 * A tech log file fetched from the BTS: its name and the local file (null or empty if the fetch failed).
 */
class TransferredFile
{
	private final String name;
	private final File file;

	TransferredFile(String name, File file)
	{
		this.name = name;
		this.file = file;
	}

	String getName()
	{
		return name;
	}

	File getFile()
	{
		return file;
	}
}
