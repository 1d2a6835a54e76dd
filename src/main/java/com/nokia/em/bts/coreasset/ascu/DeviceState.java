/*
 * Captures a device's state from an info table and a Vector of antenna tables: four strings read
 * under the keys held in strings, and one Antenna per entry. Equality and hash cover the antenna
 * list and all four strings, so two states built from equal tables compare equal.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class DeviceState
{
	public DeviceState(Hashtable info, Vector entries)
	{
		this.entries = new Vector();
		key = "";
		name = "";
		mode = "";
		host = "";
		
		// Each field takes the value stored under the key at that position of strings; a key
		// absent from info leaves the field null.
		key = (String) info.get(strings[2]);
		name = (String) info.get(strings[1]);
		mode = (String) info.get(strings[3]);
		host = (String) info.get(strings[0]);
		
		// Entries keep the Vector's order, and each element must be a Hashtable.
		for (int i = 0; i < entries.size(); i++)
		{
			this.entries.add(new Antenna((Hashtable)entries.elementAt(i)));	
		}
	}
	
	public Vector getEntries()
	{
		// Returns the live list, so changes made through it or through addEntry change the results
		// of equals and hashCode.
		return entries;
	}
	
	public Antenna getEntry(int index)
	{
		// An index past the end gives null instead of throwing; a negative index still throws from
		// elementAt.
		if (index < entries.size()) return (Antenna) entries.elementAt(index);
		else return null;
	}
	
	public int getEntryCount()
	{
		return entries.size();
	}
	
	public void addEntry(Antenna entry)
	{
		entries.addElement(entry);
	}
	
	public String getKey()
	{
		return key;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getMode()
	{
		return mode;
	}
	
	public String getHost()
	{
		return host;
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof DeviceState)) return false;

		final DeviceState conf = (DeviceState) o;

		// Vector.equals compares element by element in order, using Antenna.equals.
		if (entries != null ? !entries.equals(conf.entries) : conf.entries != null) return false;
		if (key != null ? !key.equals(conf.key) : conf.key != null) return false;
		if (mode != null ? !mode.equals(conf.mode) : conf.mode != null) return false;
		if (name != null ? !name.equals(conf.name) : conf.name != null) return false;
		if (host != null ? !host.equals(conf.host) : conf.host != null) return false;

		return true;
	}

	public int hashCode()
	{
		int result;
		result = (entries != null ? entries.hashCode() : 0);
		// The multiplier 29 mixes the fields one after another; every field equals checks goes
		// into the hash, so equal states give equal hashes.
		result = 29 * result + (key != null ? key.hashCode() : 0);
		result = 29 * result + (name != null ? name.hashCode() : 0);
		result = 29 * result + (mode != null ? mode.hashCode() : 0);
		result = 29 * result + (host != null ? host.hashCode() : 0);
		
		return result;
	}

	private Vector entries;
	private String key;
	private String name;
	private String mode;
	private String host;

	private final static String[] strings =
		new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode("")
			};

	/*
	 * Decodes an obfuscated string
	 */
	private static String decode(String s)
	{
		// Each character is XORed with a key chosen by its position modulo 5, so the key sequence
		// repeats every five characters; the result is interned.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 16; break;
				case 1: key = 89; break;
				case 2: key = 42; break;
				case 3: key = 16; break;
				default: key = 62; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
