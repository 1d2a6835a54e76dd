/*
 * Mutable holder of three string fields with plain getters and setters; each stays null until set.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * One entry of a set in the RAE query answer (RaeQueryResult): its three fields.
 */
public class RaeEntry
{
	private String first;
	private String second;
	private String third;

	public String getFirst()
	{
		return first;
	}

	public void setFirst(String first)
	{
		this.first = first;
	}

	public String getSecond()
	{
		return second;
	}

	public void setSecond(String second)
	{
		this.second = second;
	}

	public String getThird()
	{
		return third;
	}

	public void setThird(String third)
	{
		this.third = third;
	}
}
