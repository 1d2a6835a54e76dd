/*
 * Holds an antenna's type and owner strings read from a device table; equality and hash cover both
 * and allow nulls, so DeviceState compares its entries by value.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Objects;

/**
 * An antenna of the device's state: its type and the owner it reports.
 */
public class Antenna
{
	public Antenna(Hashtable hash)
	{
		type = (String) hash.get("type");
		owner = (String) hash.get("owner");
	}

	public String getType()
	{
		return type;
	}

	public String getOwner()
	{
		return owner;
	}

	public boolean equals(Object o)
	{
		// Objects.equals treats two nulls as equal, so two antennas missing both keys are equal.
		return o instanceof Antenna && Objects.equals(type, ((Antenna) o).type) && Objects.equals(owner, ((Antenna) o).owner);
	}

	public int hashCode()
	{
		return Objects.hash(type, owner);
	}

	private String type;
	private String owner;
}
