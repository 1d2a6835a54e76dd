/*
 * Immutable pair of an RAE interface index and the float value that RAE is to reach, both fixed at
 * construction.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * One side of a dual RAE operation: the RAE (by its interface index) and the value it is to reach.
 */
public class RaeTarget
{
	private final int ifindex;
	private final float value;

	public RaeTarget(int ifindex, float value)
	{
		this.ifindex = ifindex;
		this.value = value;
	}

	public int getIfindex()
	{
		return ifindex;
	}

	public float getValue()
	{
		return value;
	}
}
