/*
 * Runs a daemon thread that sleeps for interval milliseconds, asks the client for its int value
 * and counts any value of zero or more as alive. Only a change from the client's running flag
 * updates the flag and calls notifyStart or notifyStop, so a steady state sends nothing.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

/**
 * Checks the device's connection at a fixed interval, the way the connect task does,
 * and tells the client's listeners when the device is lost (stopped) or back (started).
 */
class HeartbeatMonitor implements Runnable
{
	HeartbeatMonitor(AntennaRpcClient client, XmlRpcClient rpcClient, int interval)
	{
		this.client = client;
		this.interval = interval;
	}

	synchronized void start()
	{
		// A second start while the thread exists does nothing; interrupt clears thread, so the
		// next start creates a new one.
		if (thread == null)
		{
			thread = new Thread(this);
			thread.setDaemon(true);
			thread.start();
		}
	}

	synchronized void interrupt()
	{
		if (thread != null) thread.interrupt();
		thread = null;
	}

	void startHeartbeat(int interval)
	{
		// interval is volatile, so a running thread uses the new value from its next sleep.
		this.interval = interval;
		start();
	}

	void stopHeartbeat()
	{
		interrupt();
	}

	public void run()
	{
		try
		{
			while (!Thread.currentThread().isInterrupted())
			{
				// Sleeps before the first check, so the first report comes one interval after
				// start.
				Thread.sleep(interval);
				boolean alive = client.getIntValue() >= 0;
				if (alive != client.isRunning())
				{
					client.running = alive;
					if (alive) client.notifyStart();
					else client.notifyStop();
				}
			}
		}
		catch (InterruptedException e)
		{
		}
	}

	private final AntennaRpcClient client;
	private volatile int interval;
	private Thread thread;
}
