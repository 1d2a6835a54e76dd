/*
 * Sends one RAE creation request to the BTS and reports the outcome to a StatusListener. start
 * marks the scenario as used and launches a RaeCreateThread for it, while execute performs the
 * exchange on the connection: it creates a scenario id, sends the request, waits for an
 * acknowledgement and then for the antenna result. stop can be called from another thread;
 * scenarioId and interrupted are shared with execute under this object's monitor, so a stop is
 * honoured whether it comes before or after the id exists. Log texts come from the messages table,
 * which is filled when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.AntennaMessage;
import com.nokia.em.bts.coreasset.message.RaeCreateRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AbortMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import org.apache.log4j.Logger;

public class RaeCreateScenario implements Scenario
{
	private Logger log;
	BtsConnection connection;
	private StatusListener listener;
	private boolean interrupted;
	private int raeId;
	/**
	 * Makes the scenario single-use, and stop does nothing until this is true.
	 */
	boolean started;
	/**
	 * Written by execute inside the synchronized block and read by the synchronized stop.
	 */
	int scenarioId;

	public RaeCreateScenario(BtsConnection connection, StatusListener listener, int raeId)
	{
		log = Logger.getLogger(getClass());
		this.connection = connection;
		this.listener = listener;
		this.raeId = raeId;
		started = false;
	}

	@Override
	public void start() 
	{
		// A second start on the same instance throws instead of launching another thread.
		if(started)
			throw new IllegalStateException(messages[0]);
		
		started = true;
		// Cleared before the thread starts, so execute only reacts to stops made after this start.
		interrupted = false;
		new RaeCreateThread(this).start();
	}

	/** The request this scenario sends. */
	protected BtsMessage createRequest(int scenarioId)
	{
		return new RaeCreateRequest(scenarioId, raeId);
	}

	protected Object execute() 
	{
		// In snapshot mode nothing is sent: the listener gets error 85 and execute returns null.
		if(BtsFactory.isSnapshotMode())
		{
			log.debug(messages[3]);
			listener.onError(85);
			return null;
		}

		// This block locks the same monitor as stop, so a racing stop either runs first and is
		// caught by the flag check, or runs afterwards and interrupts the new id itself.
		synchronized (this)
		{
			scenarioId = connection.createScenario();
			// a stop that came before the scenario existed
			if (interrupted)
				connection.interruptScenario(scenarioId);
		}
		BtsMessage messageToBTS = createRequest(scenarioId);
		connection.sendToBTS(messageToBTS);
		// Waits up to 60000 ms (60 s) for the first reply. An ErrorMessage here acts as the
		// acknowledgement: failure ends with the BTS error code, and success leads to a second
		// receive for the result.
		BtsMessage messageFromBTS = connection.receiveFromBTS(scenarioId, 60000L);
		if (messageFromBTS instanceof ErrorMessage)
		{
			ErrorMessage error = (ErrorMessage)messageFromBTS;
			if (!error.isSuccess())
			{
				int errorCode = error.getErrorCode();
				log.debug(messages[5]+errorCode);
				listener.onBtsError(errorCode);
				return false;
			}
			else
			{
				// This second receive passes no timeout.
				messageFromBTS = connection.receiveFromBTS(scenarioId);
				if (messageFromBTS instanceof AntennaMessage)
				{
					AntennaMessage am = (AntennaMessage)messageFromBTS;
					// An invalid AntennaMessage is reported with its type and name through
					// onFailure, not as an error code.
					if (!am.isValid())
					{
						listener.onFailure(am.getType(), am.getName());
						return false;
					}
					else
					{
						listener.onSuccess();
						return true;
					}
				}
				else
				{
					// Any reply other than an AntennaMessage after a successful acknowledgement
					// gives error 28.
					listener.onError(28);
					return false;
				}
			}
		}
		else if (messageFromBTS instanceof AbortMessage)
		{
			// An abort from the BTS gives error 68.
			log.error(messages[2]);
			listener.onError(68);
			return false;
		}
        else if (messageFromBTS == null)
        {
        	// A null reply after stop set the flag ends quietly. Without a stop it counts as no
        	// reply and gives error 87.
        	if (interrupted) 
			{
				log.debug(messages[4]);
				return null;
			}
			else
			{
				log.debug(messages[1]);
				listener.onError(87);
				return null;
			}				
		}
		else
		{
			// Any other first-reply type gives error 28.
			log.error(messages[6]);
			listener.onError(28);
			return null;
		}
	}

	/**
	 * Always returns true. Before execute creates an id, this interrupts scenarioId's default of
	 * 0, and execute then sees the flag and interrupts the real id.
	 */
	@Override
	public synchronized boolean stop() 
	{
		if(started)
		{
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	/**
	 * Holds seven entries, indexed 0 to 6 by execute and start.
	 */
	private static final String[] messages;

	// Decodes the message table
	static {
		// Each outer pass XORs every char of the current string with a key picked by position % 5
		// from five fixed values, interns the result and stores it at index. The step switch then
		// picks the next index; step -1 fills index 0, and step 5 fills index 6 and publishes the
		// array.
		String[] decoded = new String[7];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char current = work[offset];
						int key;
						switch (position % 5) {
							case 0:
								key = 109;
								break;
							case 1:
								key = 112;
								break;
							case 2:
								key = 5;
								break;
							case 3:
								key = 45;
								break;
							default:
								key = 36;
								break;
						}
						work[offset] = (char) (current ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						offset = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= position) {
					String value = new String(buffer).intern();
					switch (currentStep) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							target[index] = value;
							target = decoded;
							index = 4;
							encoded = "";
							step = 3;
							continue outer;
						case 3:
							target[index] = value;
							target = decoded;
							index = 5;
							encoded = "";
							step = 4;
							continue outer;
						case 4:
							target[index] = value;
							target = decoded;
							index = 6;
							encoded = "";
							step = 5;
							continue outer;
						case 5:
							target[index] = value;
							messages = decoded;
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}	
}
