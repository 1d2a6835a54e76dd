/*
 * Holds one parameter for a set request; its fields are final, so a filter never changes after
 * construction, and TechLogQuery gives each filter the query label.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * A tech log parameter to set on the BTS: its id, its value and the label it is set under.
 */
public class TechLogFilter
{
	private final long id;
	private final long value;
	private final String label;

	public TechLogFilter(long id, long value, String label)
	{
		this.id = id;
		this.value = value;
		this.label = label;
	}

	public long getId()
	{
		return id;
	}

	public long getValue()
	{
		return value;
	}

	public String getLabel()
	{
		return label;
	}
}
