/*
 * Copies one report value table into typed fields: id, type, name, value and unit as strings, and
 * time as a Date. A missing key leaves its field null, and a value of another type makes the
 * constructor throw ClassCastException.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;

/**
 * One value of a performance report or an alarm snapshot.
 */
public class ReportEntry
{
	public ReportEntry(Hashtable hash)
	{
		id = (String) hash.get("id");
		type = (String) hash.get("type");
		name = (String) hash.get("name");
		value = (String) hash.get("value");
		time = (Date) hash.get("time");
		unit = (String) hash.get("unit");
	}

	public String getId()
	{
		return id;
	}

	public String getType()
	{
		return type;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public Date getTime()
	{
		return time;
	}

	public String getUnit()
	{
		return unit;
	}

	private String id;
	private String type;
	private String name;
	private String value;
	private Date time;
	private String unit;
}
