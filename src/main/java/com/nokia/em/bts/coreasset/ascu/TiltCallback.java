/*
 * Handles the asynchronous XML-RPC reply to a tilt command for one unit. When the reply is a
 * non-negative number, it polls the same client synchronously until that unit reaches a final
 * state. Each round executes a status method with the unit id, picks this unit's hashtable out of
 * the returned vector and reads the state from the first element of one of its vector entries. The
 * outcome (ready, failed or error) goes to every AntennaListener in the shared vector. A negative
 * reply or a transport error is reported without polling.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class TiltCallback implements AsyncCallback
{
	public TiltCallback(String unitId, Vector listeners, XmlRpcClient client)
	{
		this.unitId = unitId;
		this.listeners = listeners;
		this.client = client;
	}

	public void handleResult(Object result, URL url, String method)
	{
		String state = strings[10];
		
		// A non-numeric reply throws NumberFormatException out of this method, and no listener is
		// notified.
		int delta = Integer.parseInt(result.toString());
		
		if (delta >= 0)
		{
			Vector params = new Vector();
			params.addElement(unitId);

			try
			{
				// The wait and the polling loop below block the callback thread, with rounds 2000
				// ms apart.
				Thread.sleep(retryDelayMs);
			}
			catch (Exception se)
			{
				log.error(strings[14], se);
			}

			while (!strings[2].equalsIgnoreCase(state))
			{
				try
				{
					Object value = client.execute(strings[7], params);
					log.debug(strings[11] + value.toString());
					
					Hashtable recv = findHashtable(value);
					
					// findHashtable returns null when no entry holds unitId; the resulting
					// NullPointerException is caught by the generic handler below and reported as
					// a tilt error with code -1.
					state = (String) ((Vector)recv.get(strings[13])).elementAt(0);

					// Any state other than these three ends the wait as a failure
					if (!(strings[12].equalsIgnoreCase(state) ||
							strings[6].equalsIgnoreCase(state) ||
							strings[8].equalsIgnoreCase(state)))
					{
						reportFailure(state);
						return;
					}
					
					// A state that passes the guard but does not match here falls through to the
					// sleep and is polled again.
					if (strings[5].equalsIgnoreCase(state))
					{
						reportReady();
						return;
					}
				}
				catch (XmlRpcException e1)
				{
					// Unlike the other error paths, which use -1, this one logs the fault code and
					// passes it on to listeners.
					log.error(strings[3] + Integer.toString(e1.code) + strings[9], e1);
					reportError(e1);
					return;
				}
				catch (Exception e2)
				{
					log.error(e2);
					for (int i = 0; i < listeners.size(); i++)
						((AntennaListener)listeners.get(i)).setTiltError(-1, e2.toString());
					return;
				}

				try
				{
					Thread.sleep(retryDelayMs);
				}
				catch (Exception se)
				{
					log.error(strings[4], se);
				}
			}
		}
		else
		{
			for (int i = 0; i < listeners.size(); i++)
				((AntennaListener)listeners.elementAt(i)).setTiltError(-1, (String) result);
		}
	}

	public void handleError(Exception error, URL url, String method)
	{
		// The cause passed to listeners is a fixed string, and the exception text goes in the last
		// argument.
		for (int i = 0; i < listeners.size(); i++)
			((AntennaListener)listeners.elementAt(i)).setTiltFailed(unitId, strings[0], error.toString());
	}

	/**
	 * Returns the first hashtable in the reply vector that has unitId among its values, or null.
	 * Every element is cast to Hashtable, so any other element type throws ClassCastException.
	 */
	private Hashtable findHashtable(Object object)
	{
		Hashtable hash = null;
		Vector vector = (Vector) object;
		
		for (int i = 0; i < vector.size(); i++)
		{
			hash = (Hashtable) vector.elementAt(i);

			if (hash.containsValue(unitId))
				return hash;
		}
			
		return null;
	}

	/*
	 * Report failures to listeners
	 */
	private void reportFailure(String cause)
	{
		for (int i = 0; i < listeners.size(); i++)
			((AntennaListener)listeners.elementAt(i)).setTiltFailed(unitId, cause, strings[1]);
	}

	/*
	 * Report success to listeners
	 */
	private void reportReady()
	{
		for (int i = 0; i < listeners.size(); i++)
			((AntennaListener)listeners.elementAt(i)).setTiltReady(unitId);
	}
	
	/*
	 * Report failures to listeners
	 */
	private void reportError(XmlRpcException e)
	{
		for (int i = 0; i < listeners.size(); i++)
			((AntennaListener)listeners.get(i)).setTiltError(e.code, e.toString());
	}

	private String unitId = "";
	private Vector listeners = new Vector();
	private XmlRpcClient client = null;
	
	/*
	 * Status check delay issued in milliseconds
	 */
	private final static int retryDelayMs = 2000;
	
	/*
	 * Log
	 */
	private Logger log = Logger.getLogger(getClass());

	private final static String[] strings =
		new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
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
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 51; break;
				case 1: key = 8; break;
				case 2: key = 71; break;
				case 3: key = 87; break;
				default: key = 22; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
