/*
 * Queries the RAE settings of one antenna over a BTS connection and passes the result to a
 * BtsActionHandler. start guards single use with a private lock and launches a RaeQueryThread for
 * this scenario. query receives its scenario id from the caller rather than creating one, sends a
 * CoreAssetSettings request, waits for an acknowledgement, then reads the result. stop only logs,
 * so an exchange that is under way keeps waiting on the connection. Log texts come from the static
 * messages table.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.RaeQueryResult;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AbortMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import org.apache.log4j.Logger;

public class RaeQueryScenario implements Scenario
{
	private Logger log;
	BtsConnection connection;
	private BtsActionHandler handler;
	private int antennaId;
	boolean started;
	/**
	 * Serialises the check and set of started, so when start calls race, all but one throw.
	 */
	private Object lock;
	
	public RaeQueryScenario(BtsConnection connection, BtsActionHandler handler, int antennaId)
	{
		log = Logger.getLogger(getClass());
		lock = new Object();
		started = false;
		
		this.connection = connection;
		this.handler = handler;
		this.antennaId = antennaId;
	}

	@Override
	public void start()
	{
		synchronized(lock){
			if(started)
			{
				throw new IllegalStateException(messages[2]);
			}
			started = true;
		}
		new RaeQueryThread(this).start();
	}

	public Object query(int scenarioId)
	{
		// In snapshot mode no request is sent: abort reports error 85, yet query returns true.
		if(BtsFactory.isSnapshotMode())
		{
			abort();
			return true;
		}
		
		CoreAssetSettings messageToBTS = new CoreAssetSettings(scenarioId, antennaId);
		connection.sendToBTS(messageToBTS);
		
		// Waits up to 60000 ms for an ErrorMessage that acknowledges the request.
		BtsMessage messageFromBTS = connection.receiveFromBTS(scenarioId, 60000L);			
		if (messageFromBTS instanceof ErrorMessage)
		{
			ErrorMessage error = (ErrorMessage)messageFromBTS;
			if (!error.isSuccess())
			{
				// A failed acknowledgement passes the BTS error code to onBtsError.
				log.debug(messages[3]);
				handler.onBtsError(error.getErrorCode());
				return false;
			}
			else
			{
				// After a successful acknowledgement this second receive, which has no timeout,
				// must deliver a RaeQueryResult.
				messageFromBTS = connection.receiveFromBTS(scenarioId);
				if (messageFromBTS instanceof RaeQueryResult)
				{
					log.debug(messages[7]);
					handler.onResult((RaeQueryResult)messageFromBTS);
					return true;				
				}
				else
				{
					// Any other type gives error 28, and its class is logged.
					handler.onError(28);
					log.error(messages[9]+messageFromBTS.getClass()+messages[4]);
					return false;
				}
			}
		}
		else if (messageFromBTS instanceof AbortMessage)
		{
			// An abort from the BTS gives error 68.
			log.debug(messages[5]);
			handler.onError(68);
			return false;
		}
		else if (messageFromBTS == null)
		{
			// A null reply is only logged and the handler is not notified, whereas
			// RaeCreateScenario reports error 87 in the same case.
			log.debug(messages[8]);
			return false;
		}
		else
		{
			// Any other first-reply type gives error 28.
			log.debug(messages[6]);
			handler.onError(28);
			return false;
		}		
	}
	
	/**
	 * Used only by the snapshot-mode path in query.
	 */
	private void abort()
	{
		log.debug(messages[0]);
		handler.onError(85);
	}
	
	@Override
	public boolean stop()
	{
		log.debug(messages[1]);
		return true;
	}

	/**
	 * Holds ten entries, indexed 0 to 9.
	 */
	private static final String[] messages;

	// Decodes the message table
	static {
		// Uses the same scheme as RaeCreateScenario with a different five-key cycle. Steps -1 to 8
		// fill indices 0 to 9, and step 8 publishes the array.
		String[] decoded = new String[10];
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
								key = 7;
								break;
							case 1:
								key = 15;
								break;
							case 2:
								key = 34;
								break;
							case 3:
								key = 19;
								break;
							default:
								key = 78;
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
							target = decoded;
							index = 7;
							encoded = "";
							step = 6;
							continue outer;
						case 6:
							target[index] = value;
							target = decoded;
							index = 8;
							encoded = "";
							step = 7;
							continue outer;
						case 7:
							target[index] = value;
							target = decoded;
							index = 9;
							encoded = "";
							step = 8;
							continue outer;
						case 8:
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
