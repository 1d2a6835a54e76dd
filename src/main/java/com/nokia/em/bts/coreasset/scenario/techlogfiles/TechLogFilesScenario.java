/*
 * Runs a tech-log-files scenario over a BtsConnection on a background task and reports its outcome
 * to a StatusListener. start() sets the running flag and launches a CleanupTask, whose execute
 * calls back into this class's execute. That method creates a scenario id, sends a
 * CreateScenarioMessage for nodeType and sorts the first reply into result and progress values.
 * After a ScenarioResponse it keeps polling until stop() clears the flag, and then sends a
 * StopScenarioMessage. The CleanupTask cleanup hook clears the flag and deletes the scenario id,
 * so the flag is shared across threads through synchronized accessors.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResponse;
import com.nokia.em.bts.coreasset.message.StopScenarioMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class TechLogFilesScenario implements Scenario
{
	BtsConnection connection;

	private StatusListener listener;
	/**
	 * Set true only by start() and false by stop() or cleanup; read and written only through the
	 * synchronized accessors.
	 */
	private boolean running = false;

	Logger logger;
	/**
	 * Assigned in execute; stop() and cleanup use whatever value it holds when they run.
	 */
	int scenarioId;
	/**
	 * Polling slice for the loop after a ScenarioResponse, so a stop() is noticed within about
	 * this many milliseconds.
	 */
	final private int responseTimeoutMs = 5000;
	/**
	 * Read once when the create message is sent, so a change made after that point does not reach
	 * the BTS.
	 */
	private BtsMessage.MessageTarget nodeType = BtsMessage.MessageTarget.BTS;

	
	
	public TechLogFilesScenario(BtsConnection connection, StatusListener listener)
	{
		logger = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.listener = listener;
	}

	public TechLogFilesScenario(BtsConnection connection, StatusListener listener, BtsMessage.MessageTarget nodeType)
	{
		this(connection, listener);
		this.nodeType = nodeType;
	}

	@Override
	public void start()
	{
		try
		{
			logger.trace(strings[1]);

			// A second start() while running throws before any state changes or any task is
			// launched.
			if (isRunning())
			{
				logger.debug(strings[0]);
				throw new IllegalStateException(strings[2]);
			}
		}
		catch (IllegalStateException e)
		{
			throw e;
		}

		setRunning(true);

		CleanupTask task = new CleanupTask(this);
		task.start();
	}

	protected Object execute() 
	{
		try
		{
			logger.debug(strings[6]);

			// In snapshot mode the fixed code 85 is reported as both result and progress, and no
			// scenario is created or sent.
			if (BtsFactory.isSnapshotMode())
			{
				logger.debug(strings[5]);;
				listener.setResult(85);
				listener.setProgress(85);

				return true;
			}
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
		
		// Create a scenario for this request
		scenarioId = connection.createScenario();
		
		connection.sendToBTS(new CreateScenarioMessage(scenarioId, nodeType));
		
		// Waits up to 60000 ms for the first reply; its runtime type picks one of the four
		// branches below.
		BtsMessage msg = connection.receiveFromBTS(scenarioId, 60000);

		if (msg instanceof ScenarioResponse)
		{
			ScenarioResponse scenarioResponse = (ScenarioResponse) msg;
			logger.debug(strings[4]);
			listener.setResult(scenarioResponse.getResult());
			listener.setProgress(scenarioResponse.getProgress());

			// Messages of other types and receive timeouts are ignored; only a cleared running
			// flag ends the loop.
			while (isRunning())
			{
				msg = connection.receiveFromBTS(scenarioId, responseTimeoutMs);

				if (msg instanceof TechLogFilesMessage)
				{
					TechLogFilesMessage techLogFilesMessage = (TechLogFilesMessage) msg;
					listener.setProgress(techLogFilesMessage.getTechLogFiles());
				}
			}
		}
		else if(msg instanceof ErrorMessage)
		{
			logger.debug(strings[9]);
			// The error code is reported as both result and progress.
			listener.setResult(((ErrorMessage) msg).getErrorCode());
			listener.setProgress(((ErrorMessage) msg).getErrorCode());
		}
		else if(msg instanceof TimeoutMessage)
		{
			logger.debug(strings[10]);
			// Fixed code 68 for a timeout reply, or 28 below for any other reply type.
			listener.setResult(68);
			listener.setProgress(68);
		}
		else
		{
			logger.debug(strings[8]);
			listener.setResult(28);
			listener.setProgress(28);
		}

		logger.debug(strings[7]);

		// Every path that does not throw returns true.
		return true;
	}

	@Override
	public boolean stop()
	{
		// Cleared before sending so the polling loop exits once its current receive returns.
		setRunning(false);
		
		logger.debug(strings[3]);
		connection.sendToBTS(new StopScenarioMessage(scenarioId));
		
		return true;
	}

	/**
	 * Synchronized so a value written on one thread is seen by the other.
	 */
	private synchronized void setRunning(boolean b)
	{
		running = b;
	}

	protected synchronized boolean isRunning()
	{
		return running;
	}

	public BtsMessage.MessageTarget getNodeType()
	{
		return nodeType;
	}

	public void setNodeType(BtsMessage.MessageTarget nodeType)
	{
		this.nodeType = nodeType;
	}

	/**
	 * Runs the owner's execute as the background work and, in its cleanup hook, resets the owner's
	 * state.
	 */
	static class CleanupTask extends BackgroundTask
	{
		final TechLogFilesScenario owner;

		CleanupTask(TechLogFilesScenario owner)
		{
			super();
			this.owner = owner;
		}

		protected Object execute()
		{
			return owner.execute();
		}

		@Override
		protected void cleanup()
		{
			owner.logger.debug(logMessage);
			
			owner.setRunning(false);

			// Frees the id that execute obtained from createScenario.
			owner.connection.deleteScenario(owner.scenarioId);
		}

		private static final String logMessage = decode("");

		// XORs each character with a five-value key
		private static String decode(String encoded)
		{
			char chars[] = encoded.toCharArray();
			int i = 0;
			// The key repeats every five characters; for example, index 7 gives 7 % 5 = 2 and uses
			// 71.
			while (i < chars.length)
			{
				int key;
				switch (i % 5)
				{
				case 0:
					key = 99;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 96;
					break;
				default:
					key = 91;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			// Interning returns one shared instance for equal decoded text.
			return new String(chars).intern();
		}
	}

    /**
     * Log and exception texts that start, execute and stop select by index.
     */
    private static final String[] strings = {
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

    // XORs each character with a five-value key
    private static String decode(String encoded)
    {
        char chars[] = encoded.toCharArray();
        int i = 0;
        // Same index-mod-5 scheme as the nested decode, but with a different set of key values.
        while (i < chars.length)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 120;
                break;
            case 1:
                key = 25;
                break;
            case 2:
                key = 71;
                break;
            case 3:
                key = 119;
                break;
            default:
                key = 122;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
