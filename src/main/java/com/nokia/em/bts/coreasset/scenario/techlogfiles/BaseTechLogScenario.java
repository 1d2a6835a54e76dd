/*
 * Base for scenarios that do their work on a background thread. start() sets the started flag and
 * launches a ScenarioWorker. The worker calls the subclass's runScenario(), and its cleanup
 * deletes the scenario on the connection and clears started, so the scenario can be started again.
 * The fields are protected so that subclasses and the worker in this package share them. Calling
 * start() again before cleanup has run throws IllegalStateException.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class BaseTechLogScenario implements Scenario
{
	protected Logger logger;
	protected BtsConnection connection;
	protected String name;
	protected MessageTarget destination = BtsMessage.MessageTarget.BTS;
	/**
	 * Empty by default; the four-argument constructor stores the caller's list itself in its
	 * place.
	 */
	protected List<Integer> messageIds = new ArrayList<Integer>();
	protected boolean started;
	/**
	 * Read by ScenarioWorker.cleanup() to delete the scenario on the connection; nothing in this
	 * class sets it.
	 */
	protected int scenarioId;
	
	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};
	
	// Restores a string stored in XOR-encoded form.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		// Each char is XORed with a key chosen by its position modulo 5, so the key sequence
		// repeats every five characters.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 15;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 81;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public BaseTechLogScenario(BtsConnection connection, String name) 
	{
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.name = name;
	}
	
	public BaseTechLogScenario(BtsConnection connection, String name, MessageTarget destination)
	{
		this(connection, name);
		this.destination = destination;
	}
	
	public BaseTechLogScenario(BtsConnection connection, 
	        			       MessageTarget destination, 
	        			       String name, 
	        			       List<Integer> messageIds)
	{
		this(connection, name, destination);
		this.messageIds = messageIds;
	}
	
	@Override
	public void start() 
	{
		logger.trace(MESSAGES[2]);
		// Only one worker may run at a time; the flag is cleared again only by the worker's
		// cleanup.
		if (started) 
		{
			logger.debug(MESSAGES[1]);
			throw new IllegalStateException(MESSAGES[0]);
		}
		started = true;
		new ScenarioWorker(this).start();
	}
	
	/**
	 * Scenario work is processed in this method.
	 * @return Any result object of operation.
	 */
	protected abstract Object runScenario();
	
	public MessageTarget getDestination() 
	{
		return destination;
	}

	@Override
	public boolean stop() 
	{
		logger.debug(MESSAGES[3]);
		return true;
	}
	
	public void setDestination(MessageTarget destination)
	{
		this.destination = destination;
	}
}
