/*
 * Keeps at most one request in flight. start claims the slot by storing the request value and
 * launching a plain or flagged scenario task, and every later start returns false until resetState
 * clears the slot. All three methods lock the handler, so the check and the claim happen as one
 * step.
 */
package com.nokia.em.bts.coreasset.configuration;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Runs the configuration requests of one BTS, one at a time.
 */
class BtsActionHandler {
	final Logger logger = Logger.getLogger(getClass());

	final BtsConnection btsConnection;

	/** The value of the running request; null: none runs. */
	private String requestValue;

	BtsActionHandler(BtsConnection btsConnection) {
		this.btsConnection = btsConnection;
	}

	synchronized boolean start(String value, ProgressListener listener, boolean flagged) {
		if (requestValue != null) {
			return false;
		}
		requestValue = value;
		(flagged ? new ScenarioFlaggedRequestTask(this, listener) : new ScenarioRequestTask(this, listener)).start();
		return true;
	}

	synchronized String getRequestValue() {
		return requestValue;
	}

	/** Ends the running request, so that the next can start. */
	synchronized void resetState() {
		requestValue = null;
	}
}
