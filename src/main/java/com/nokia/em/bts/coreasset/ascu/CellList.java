/*
 * Turns the device's list of cell tables into CellInfo objects, one per element in the same order,
 * read back by index.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The cells of the antenna line, one per table of the device's list.
 */
public class CellList
{
	public CellList(Vector tables)
	{
		// tables must not be null, and each element must be a Hashtable.
		for (int i = 0; i < tables.size(); i++)
			cells.addElement(new CellInfo((Hashtable) tables.elementAt(i)));
	}

	public int size()
	{
		return cells.size();
	}

	public CellInfo get(int index)
	{
		return (CellInfo) cells.elementAt(index);
	}

	private Vector cells = new Vector();
}
