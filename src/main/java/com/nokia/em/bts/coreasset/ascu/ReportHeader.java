/*
 * Holds a performance report's id, name and type strings and its Date time, read from a table; a
 * missing key leaves null, and a value of the wrong type throws ClassCastException.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Date;
import java.util.Hashtable;

/**
 * Header of a performance report sent to the device.
 */
public class ReportHeader
{
	public ReportHeader(Hashtable hash)
	{
		id = (String) hash.get("id");
		name = (String) hash.get("name");
		type = (String) hash.get("type");
		time = (Date) hash.get("time");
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

	public Date getTime()
	{
		return time;
	}

	private String id;
	private String name;
	private String type;
	private Date time;
}
