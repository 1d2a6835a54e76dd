/*
 * Builds a read-only view of one alarm snapshot from a device table: the name and id strings, plus
 * each element of the entries Vector wrapped as a ReportEntry, kept in order and read by index.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The device's alarms at one moment: a name, an id and its entries.
 */
public class AlarmSnapshot
{
	public AlarmSnapshot(Hashtable hash)
	{
		name = (String) hash.get("name");
		id = (String) hash.get("id");
		Vector tables = (Vector) hash.get("entries");
		// A missing entries key leaves the snapshot empty instead of failing; each element must be
		// a Hashtable or the cast throws.
		for (int i = 0; tables != null && i < tables.size(); i++)
			entries.addElement(new ReportEntry((Hashtable) tables.elementAt(i)));
	}

	public String getName()
	{
		return name;
	}

	public String getId()
	{
		return id;
	}

	public int size()
	{
		return entries.size();
	}

	public ReportEntry get(int index)
	{
		// An index out of range throws from Vector.elementAt.
		return (ReportEntry) entries.elementAt(index);
	}

	private String name;
	private String id;
	private Vector entries = new Vector();
}
