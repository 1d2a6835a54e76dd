/*
 * A daemon thread that sends getStatus to the device with the unit id as the only parameter and
 * passes each answer or fault to every listener in the Vector it was given. It waits two seconds
 * between requests and stops when shutdown is called.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Vector;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Asks the device for a unit's status at a fixed interval and hands each answer
 * (or fault) to the listeners, until it is shut down.
 */
class PollingThread extends Thread
{
	PollingThread(String unitId, Vector listeners, XmlRpcClient client)
	{
		this.unitId = unitId;
		this.listeners = listeners;
		this.client = client;
		setDaemon(true);
	}

	void shutdown()
	{
		// Clearing running stops the loop at its next test, and interrupt wakes the sleep so run
		// returns at once instead of after the delay.
		running = false;
		interrupt();
	}

	public void run()
	{
		Vector params = new Vector();
		params.addElement(unitId);
		while (running)
		{
			try
			{
				// A null result becomes the text "null" through String.valueOf.
				String status = String.valueOf(client.execute("getStatus", params));
				for (int i = 0; i < listeners.size(); i++)
					((AntennaListener) listeners.elementAt(i)).onStatus(unitId, status, "");
			}
			catch (Exception e)
			{
				// Only an XmlRpcException carries a device code; any other exception is reported
				// as -1.
				int code = e instanceof XmlRpcException ? ((XmlRpcException) e).code : -1;
				// running is checked again for each listener, so no fault is delivered after
				// shutdown, even from a call that failed because of it.
				for (int i = 0; running && i < listeners.size(); i++)
					((AntennaListener) listeners.elementAt(i)).onFault(code, e.toString());
			}
			try
			{
				sleep(pollDelayMs);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	private final String unitId;
	private final Vector listeners;
	private final XmlRpcClient client;
	private volatile boolean running = true;

	/*
	 * Delay between status requests in milliseconds
	 */
	private final static int pollDelayMs = 2000;
}
