package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.GpsManagementMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class GpsManagementScenario implements Scenario
{
  private static final int            RESPONSE_TIMEOUT = 60000;
  private Logger                      logger;
  private GpsManagementCallback       callback;
  private boolean                     notifyFlag;
  boolean                             running;
  BtsConnection                       connection;
  int                                 scenarioId;
  private boolean                     interrupted;
  private int                         btsId;
  private BtsMessage.MessageTarget    target           = BtsMessage.MessageTarget.BTS;
  private static final String[]       messages         = { decode(""),
                                                       decode(""), decode(""),
                                                       decode(""), decode(""),
                                                       decode("") };

	/**
	 * Restores a string that is stored in encoded form.
	 * 
	 * @param encoded
	 *            the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();

		for (int k = 0; k < chars.length; k++) {
			int mask;

			switch (k % 5) {
			case 0:
				mask = 127;
				break;
			case 1:
				mask = 21;
				break;
			case 2:
				mask = 15;
				break;
			case 3:
				mask = 51;
				break;
			default:
				mask = 43;
				break;
			}

			chars[k] = (char) (chars[k] ^ mask);
		}

		return new String(chars).intern();
	}

	/**
	 * Constructor.
	 * 
	 * @param connection
	 *            BTS connection
	 * @param callback
	 *            the given callback interface
	 * @param btsId
	 *            id of the BTS
	 * @param notifyFlag
	 *            notification flag
	 */
	public GpsManagementScenario(BtsConnection connection, GpsManagementCallback callback, int btsId, boolean notifyFlag) {
		this.logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.callback = callback;
		this.btsId = btsId;
		this.notifyFlag = notifyFlag;
		this.running = false;
	}

	/**
	 * Constructor.
	 * 
	 * @param connection
	 *            BTS connection
	 * @param callback
	 *            the given callback interface
	 * @param btsId
	 *            id of the BTS
	 * @param notifyFlag
	 *            notification flag
	 * @param target
	 *            message target
	 */
	public GpsManagementScenario(BtsConnection connection, GpsManagementCallback callback, int btsId, boolean notifyFlag,
			BtsMessage.MessageTarget target) {
		this(connection, callback, btsId, notifyFlag);
		this.target = target;

	}

	/**
	 * Starts scenario.
	 */
	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(messages[0]);
		}

		running = true;
		interrupted = false;
		new ScenarioTask( this ).start();
	}

    protected Object runScenario()
    {
        BtsMessage response;
        
        if ( BtsFactory.isSnapshotMode() == true )
            {
                logger.debug( messages[1] );

        callback.onFailure(85);

        return null;
      }

    synchronized ( this )
      {
        scenarioId = connection.createScenario();
        // a stop that came before the scenario existed
        if ( interrupted == true )
          {
            connection.interruptScenario( scenarioId );
          }
      }

      // Send the request message and wait for the response.
      GpsManagementMessage message = new GpsManagementMessage( scenarioId, btsId, notifyFlag, target );
      connection.sendToBTS( message );

    response = connection.receiveFromBTS(scenarioId, RESPONSE_TIMEOUT);

      // Verify that response is correct.
    if ( response instanceof ErrorMessage)
    {
      final ErrorMessage rsp = (ErrorMessage)response;

      if ( rsp.isSuccess() == true )
        {
          // Success.
          callback.onSuccess();
        }
      else
        {
          // BTS reported an error code.
          callback.onFailure( rsp.getErrorCode() );
        }
      
      return null;
      }

    if ( response instanceof ErrorMessage2)
      {
        logger.debug( messages[5] );
        callback.onFailure( 68 );

        return null;
      }

    else if ( response == null )
      {
      if ( interrupted == true )
        {
          logger.debug( messages[3] ); // Aborted.
        }
      else
        {
          logger.debug( messages[4] ); // No response.
          callback.onFailure( 87 );
        }

      return null;
    }

      logger.error( messages[2] );
      callback.onFailure( 28 );

      return null;
    }

    /**
     * Interrupts the scenario if it is running.
     * 
     * @return always true
     */
	@Override
	public synchronized boolean stop() {
		if (running) {
			interrupted = true;

			// Interrupt the scenario that waits for the BTS response.
			connection.interruptScenario(scenarioId);
		}

		return true;
	}
}
