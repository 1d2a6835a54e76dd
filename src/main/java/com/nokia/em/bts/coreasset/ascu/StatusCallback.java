/*
 * Receives the asynchronous XML-RPC reply to a status request and passes it on to every
 * AntennaListener in the shared vector. A result string equal to the stored constant (ignoring
 * case) calls setStatusOk; any other string, or a transport exception, calls setStatusError with
 * code -1 and the text.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

public class StatusCallback implements AsyncCallback
{
	public StatusCallback(Vector listeners)
	{
		this.listeners = listeners;
	}
	
	public void handleResult(Object result, URL url, String method)
	{
		// The result is cast to String, so a reply of another type throws ClassCastException
		// before any listener is told.
		if (strings.equalsIgnoreCase((String)result))
		{
			for (int i = 0; i < listeners.size(); i++)
				((AntennaListener)listeners.elementAt(i)).setStatusOk();
		}
		else
		{
			for (int i = 0; i < listeners.size(); i++)
				((AntennaListener)listeners.elementAt(i)).setStatusError(-1, ((String)result).toString());
		}
	}

	public void handleError(Exception error, URL url, String method)
	{
		for (int i = 0; i < listeners.size(); i++)
			((AntennaListener)listeners.elementAt(i)).setStatusError(-1, error.toString());
	}
	
	private Vector listeners = new Vector();
	private static final String strings = decode("");

	/*
	 * Decodes an obfuscated string
	 */
	private static String decode(String s)
	{
		// Each char is XORed with one of five keys picked by its index modulo 5, so running the
		// routine twice gives back the input.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 73; break;
				case 1: key = 31; break;
				case 2: key = 127; break;
				case 3: key = 110; break;
				default: key = 106; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
