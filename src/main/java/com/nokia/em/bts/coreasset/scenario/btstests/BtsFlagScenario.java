/*
 * Starts a ScenarioTask for a BTS connection and reports to a BtsController, keeping the resend
 * flag and the target mode on the instance. start may succeed only while the scenario is not yet
 * marked started. isCancelable logs MESSAGES[0] and always returns true.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

public class BtsFlagScenario implements Scenario {

    BtsConnection connection;
    BtsController controller;
	/**
	 * A boxed Boolean, so it may hold null; the constructor stores it unchanged.
	 */
	Boolean resend; 

    public BtsFlagScenario(BtsConnection connection, BtsController controller, Boolean resend) {
        this.connection = connection; 
        this.resend = resend;
        this.controller = controller;   
    }

    public BtsFlagScenario(BtsConnection connection, BtsController controller, Boolean resend, MessageTarget mode) {
        this(connection, controller, resend);
        this.mode = mode;
    }

    /**
     * While this is true, another start throws IllegalStateException with MESSAGES[1].
     */
    boolean started = false;
	Logger log = Logger.getLogger(this.getClass());
    @Override
	public void start() {
		if (started)
			throw new IllegalStateException(BtsFlagScenario.MESSAGES[1]);
		started = true;
		
		BackgroundTask task = new ScenarioTask(this);
		task.start();
    }

    @Override
	public boolean isCancelable() {
        log.debug(BtsFlagScenario.MESSAGES[0]);
        return true;
    }

    /**
     * Defaults to BTS; the four-argument constructor or setMode replaces it.
     */
    MessageTarget mode = MessageTarget.BTS;

    public MessageTarget getMode() {
		return mode;
	}

	public void setMode(MessageTarget mode) {
		this.mode = mode;
	}
    private static final String[] MESSAGES;
    static final int RETRY_LIMIT = 2;
    static final int RETRY_DELAY_MS = 10000;
    int attempts = 0;
	static
	{
		// Two entries: index 0 is logged by isCancelable, and index 1 is the double-start message.
		final String POOL[] = new String[ 2 ];
		POOL[ 0 ] = decode( "" );
		POOL[ 1 ] = decode( "" );
		MESSAGES = POOL;
	}

	// XOR-decodes an obfuscated string literal with a five-character key
	private static String decode( String coded ) {
		char codedChars[] = coded.toCharArray();
		for( int idx = 0; idx < codedChars.length; idx++ ) {
			final int key;
			switch( idx % 5 ) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 32;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 5;
					break;
			}
			codedChars[ idx ] = (char)( codedChars[ idx ] ^ key );
		}
		return ( new String( codedChars ) ).intern();
	}
}
