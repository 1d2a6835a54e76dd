/*
 * Runs one request/response exchange with the BTS as a background job. In snapshot mode it only
 * logs and reports failure code 85. Otherwise it opens a temporary scenario with
 * createScenario(true), sends a ConfigRequestMessage, waits for an ErrorMessage acknowledgement,
 * and then waits for a ScenarioResponse2 whose status decides the outcome. execute returns a
 * Boolean that cleanup later reads through getResult to report completion, and the handler's
 * connection, logger and state are shared with whoever created the task.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ConfigRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResponse2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Scenario Flagged background task implementation.
 *
 */
class ScenarioFlaggedRequestTask extends BackgroundTask {

	/**
	 * Entry 1 is logged in snapshot mode; entry 0 is logged with any exception caught in cleanup.
	 */
	private static final String[] MESSAGES = { decode(""), decode("") };

	private final ProgressListener listener;
	final BtsActionHandler handler;

	/**
	 * Both collaborators are kept as given; execute and cleanup dereference them without null
	 * checks.
	 */
	ScenarioFlaggedRequestTask(BtsActionHandler handler, ProgressListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	/**
	 * Reverses the XOR encoding of the embedded messages.
	 */
	private static String decode(String encoded) {
		// The key cycles with position modulo 5; position 6 gives 6 % 5 = 1 and key 10.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 59;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected Object execute() {
		// Stays false on every path except a status of 36, so cleanup calls notifyComplete only
		// after that status.
		Boolean result = false;

		if (BtsFactory.isSnapshotMode()) {
			handler.logger.debug(MESSAGES[1]);
			listener.notifyFailure(85);
		} else {
			// The true argument and the last request parameter 13 are what set this task apart
			// from ScenarioRequestTask, which uses createScenario() and 12.
			final int tmpScenarioNumber = handler.btsConnection.createScenario(true);
			final ConfigRequestMessage req
					= new ConfigRequestMessage(tmpScenarioNumber, handler.getRequestValue(), 56, 13);
			handler.btsConnection.sendToBTS(req);
			// The first reply must be an ErrorMessage acting as an acknowledgement; its isSuccess
			// decides whether to wait for the real response.
			BtsMessage msg = handler.btsConnection.receiveFromBTS(tmpScenarioNumber);

			boolean otaCompleted = true;

			if (msg instanceof ErrorMessage) {
				final ErrorMessage err = (ErrorMessage) msg;
				if (err.isSuccess()) {
					listener.notifyProgress();
					msg = handler.btsConnection.receiveFromBTS(tmpScenarioNumber);
					if (msg instanceof ScenarioResponse2) {
						final ScenarioResponse2 response = (ScenarioResponse2) msg;
						final int resCode = response.getStatus();
						// Released before the status is checked, so both a success and a failed
						// status leave no scenario open.
						handler.btsConnection.deleteScenario(tmpScenarioNumber);
						if (resCode == 36) {
							result = true;
						} else {
							// fail
							handler.resetState();
							listener.notifyFailure(resCode);
						}
					} else {
						otaCompleted = false;
					}
				} else {
					// A rejected request is reported with the BTS error code and the scenario is
					// deleted here; otaCompleted stays true, so the block below does not report a
					// second failure.
					listener.notifyError(err.getErrorCode());
					handler.btsConnection.deleteScenario(tmpScenarioNumber);
				}
			} else {
				otaCompleted = false;
			}

			// no usable response: release the scenario and report the failure
			if (!otaCompleted) {
				handler.btsConnection.deleteScenario(tmpScenarioNumber);
				handler.resetState();
				// A null message means no reply arrived (87); any other message means an
				// unexpected type (28), for example an acknowledgement followed by something other
				// than ScenarioResponse2.
				if (msg == null) {
					listener.notifyFailure(87);
				} else {
					listener.notifyFailure(28);
				}
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void cleanup() {
		try {
			// Resets the handler again whatever execute did, so the state is cleared even on the
			// success path.
			handler.resetState();
			final Boolean result = (Boolean) getResult();
			if (result) {
				listener.notifyComplete();
			}
		} catch (Exception e) {
			// Any exception raised in this block is logged and turned into failure code 30 instead
			// of leaving cleanup.
			handler.logger.error(MESSAGES[0], e);
			listener.notifyFailure(30);
		}
	}
}
