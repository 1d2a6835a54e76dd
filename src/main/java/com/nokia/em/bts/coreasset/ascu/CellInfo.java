/*
 * Wraps one cell table of the device. The id, name, type and state strings are copied as they are,
 * and the minimum and maximum tilt are converted from integer tenths to degrees by tilt.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 * A cell of the antenna line, as the device's table describes it.
 */
public class CellInfo
{
	public CellInfo(Hashtable hash)
	{
		id = (String) hash.get("id");
		name = (String) hash.get("name");
		type = (String) hash.get("type");
		minTilt = tilt(hash.get("minTilt"));
		maxTilt = tilt(hash.get("maxTilt"));
		state = (String) hash.get("state");
	}

	/*
	 * Tilts travel as tenths of a degree
	 */
	private static float tilt(Object value)
	{
		// Example: 35 gives 3.5 and -20 gives -2.0. A missing key gives 0. intValue drops the
		// fraction of a Number before the division, so 35.7 also gives 3.5. A value that is not a
		// Number throws ClassCastException.
		return value == null ? 0F : ((Number) value).intValue() / 10F;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public float getMinTilt()
	{
		return minTilt;
	}

	public float getMaxTilt()
	{
		return maxTilt;
	}

	public String getState()
	{
		return state;
	}

	private String id;
	private String name;
	private String type;
	private float minTilt;
	private float maxTilt;
	private String state;
}
