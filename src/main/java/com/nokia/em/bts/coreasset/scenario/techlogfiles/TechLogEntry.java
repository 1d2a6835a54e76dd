/*
 * Immutable pair of a file name and the integer state code the BTS gave for it;
 * TechLogFileScenario4 filters entries on this code.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech log file of the BTS and its state code (36: ready, 37: failed).
 */
public class TechLogEntry
{
	private final String fileName;
	private final int code;

	public TechLogEntry(String fileName, int code)
	{
		this.fileName = fileName;
		this.code = code;
	}

	public String getFileName()
	{
		return fileName;
	}

	public int getCode()
	{
		return code;
	}
}
