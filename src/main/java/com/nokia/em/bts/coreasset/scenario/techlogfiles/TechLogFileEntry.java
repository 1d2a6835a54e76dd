/*
 * Immutable pair of a file name and its size, held as a double, as passed in lists to
 * StatusListener progress updates.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech log file the BTS has collected, and its size.
 */
public class TechLogFileEntry
{
	private final String fileName;
	private final double size;

	public TechLogFileEntry(String fileName, double size)
	{
		this.fileName = fileName;
		this.size = size;
	}

	public String getFileName()
	{
		return fileName;
	}

	public double getSize()
	{
		return size;
	}
}
