/*
 * Holds six string attributes describing a tilt unit. The protected constructor fills them from a
 * hashtable keyed by the fixed strings table. A key that is missing there leaves its field null,
 * whereas the public no-argument constructor keeps the empty-string defaults. The setters
 * overwrite fields without any checks.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

public class TiltSettings
{
	protected TiltSettings(Hashtable hash)
	{
		// Each value is cast to String, so a non-string entry under one of these keys throws
		// ClassCastException during construction.
		name = (String) hash.get(strings[0]);
		type = (String) hash.get(strings[4]);
		address = (String) hash.get(strings[1]);
		state = (String) hash.get(strings[3]);
		region = (String) hash.get(strings[2]);
		detail = (String) hash.get(strings[5]);
	}
	
	public TiltSettings()
	{
		
	}

	/**
	 * @return name
	 */
	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public String getAddress()
	{
		return address;
	}

	public String getState()
	{
		return state;
	}

	public String getRegion()
	{
		return region;
	}
	
	/**
	 * @return detailed tilt info
	 */
	public String getDetail()
	{
		return detail;
	}

	/**
	 * @param name Name
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @param type Type
	 */
	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * @param address Address
	 */
	public void setAddress(String address)
	{
		this.address = address;
	}

	/**
	 * @param state State
	 */
	public void setState(String state)
	{
		this.state = state;
	}

	/**
	 * @param region Region
	 */
	public void setRegion(String region)
	{
		this.region = region;
	}
	
	/**
	 * @param detail Detail
	 */
	public void setDetail(String detail)
	{
		this.detail = detail;
	}

	private String name = "";
	private String type = "";
	private String address = "";
	private String state = "";
	private String region = "";
	private String detail = "";

	private final static String[] strings =
		new String[] {
			decode(""),
			decode(""),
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
		// Each char is XORed with one of five keys chosen by index modulo 5; the result is
		// interned, so equal outputs share one instance.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 11; break;
				case 1: key = 104; break;
				case 2: key = 25; break;
				case 3: key = 75; break;
				default: key = 60; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
