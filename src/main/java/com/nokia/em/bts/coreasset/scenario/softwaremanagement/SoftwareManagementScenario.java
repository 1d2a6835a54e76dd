/*
 * Runs one request and response exchange with a BTS over a BtsConnection and reports the outcome
 * to a ScenarioListener. start() hands the scenario to a new ScenarioThread, and execute() does
 * the blocking work. execute() creates a scenario id, sends a ScenarioRequest2, waits for
 * acceptance and then waits for the final answer. stop() runs on the caller's thread and talks to
 * the worker only through the volatile stop flag and the scenario id. Log and result texts come
 * from MESSAGES, filled at class load by decode().
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetContext;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.message.PriorityNameMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario implements Scenario {

	BtsConnection connection;
	private Logger logger;
	private ScenarioListener listener;
	boolean started;
	/**
	 * Set by stop() and read by the worker thread, so a null receive caused by interruptScenario
	 * is told apart from a real timeout.
	 */
	private volatile boolean stopRequested;
	volatile int scenarioId;
	/**
	 * 4 * 60 * 1000 = 240000 ms, the wait for the final answer once accepted; acceptance itself
	 * gets only 60000 ms.
	 */
	private static final int responseTimeout = 4 * 60 * 1000; // 4 minutes
	public static final String NAME;
	/**
	 * Defaults to BTS; only the three-argument constructor overrides it.
	 */
	private BtsMessage.MessageTarget targetType = BtsMessage.MessageTarget.BTS;
	private static final String[] MESSAGES;

	static {
		NAME = decode("");
		MESSAGES = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}

	// strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// Example: index 7 gives 7 % 5 = 2, so key 14 is used; XOR undoes itself, so encoding and
		// decoding are the same operation.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 57;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public SoftwareManagementScenario(BtsConnection connection, ScenarioListener listener) {
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.listener = listener;
		started = false;
	}

	public SoftwareManagementScenario(BtsConnection connection, ScenarioListener listener, BtsMessage.MessageTarget targetType) {
		this(connection, listener);
		this.targetType = targetType;
	}

	/**
	 * starts software management scenario
	 */
	@Override
	public void start() {
		// started is never reset, so each instance runs at most once; a second start() throws.
		if (started) {
			throw new IllegalStateException(MESSAGES[13]);
		}
		started = true;
		stopRequested = false;
		new ScenarioThread(this).start();
	}

	// scenario execution is divided into 2 methods:
	// - stop() is called from the main thread
	// - execute() is spawned in another thread

	/**
	 * stops running scenario
	 */
	@Override
	public boolean stop() {
		// Calling stop() before start() does nothing, and the result is always true.
		if (started) {
			stopRequested = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	/**
	 * issues commands to BTS and waits for answer. results are reported using
	 * Scenario listener
	 * 
	 * @return unused
	 */
	protected Object execute() {
		// Snapshot mode reports 85 without contacting the BTS.
		if (CoreAssetContext.isSnapshotMode()) {
			logger.debug(MESSAGES[1]);
			listener.finished(85);
			return null;
		}
		// send request
		scenarioId = connection.createScenario();
		// A stop that arrives after createScenario returns without sending or notifying the
		// listener.
		if (stopRequested) {
			return null;
		}
		ScenarioRequest2 request = new ScenarioRequest2(scenarioId, targetType);
		connection.sendToBTS(request);
		BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
		if (message instanceof ErrorMessage) {
			// check if this is the scenario acceptance
			ErrorMessage error = (ErrorMessage) message;
			// A successful ErrorMessage means accepted; any other ErrorMessage passes its error
			// code to rejected().
			if (error.isSuccess()) {
				// scenario accepted, wait for the answer
				message = connection.receiveFromBTS(scenarioId,
						responseTimeout);
				if (message instanceof PriorityNameMessage) {
					PriorityNameMessage priorityNameMessage = (PriorityNameMessage) message;
					int priority = priorityNameMessage.getPriority();
					// Priority 36 goes to aborted() instead of finished().
					if(priority == 36){
						logger.debug(MESSAGES[9]);
						listener.aborted();
						return null;
					}
					logger.debug(MESSAGES[12]);
					String name = priorityNameMessage.getName();
					// A null name selects finished(); otherwise the name goes with
					// finishedWithMessage().
					if (name == null) {
						listener.finished(priority);
						return null;
					} else {
						listener.finishedWithMessage(priority,name);
						return null;
					}

				}
				if (message instanceof ErrorMessage2) {
					logger.error(MESSAGES[7]);
					listener.finishedWithMessage(68, MESSAGES[8]);
					return null;
				}
				// If stop was requested, returns silently; otherwise reports 87, the same code as
				// a first-phase timeout.
				if (message == null) {
					if (stopRequested) {
						logger.debug(MESSAGES[11]);
						return null;
					}

					logger.debug(MESSAGES[3]);
					listener.finished(87);
					return null;
				}

				// neither error nor confirmation - something is
				// wrong
				logger.error(MESSAGES[5]);
				// Any other message type in the second phase reports 28.
				listener.finished(28);
				return null;
			}
			// scenario rejected or immediately finished -> print diagnostics
			int cause = error.getErrorCode();
			logger.debug(MESSAGES[0] + cause);
			listener.rejected(cause);
			return null;
		}
		// In the first phase ErrorMessage2 reports 68 with no text, unlike the second phase.
		if (message instanceof ErrorMessage2) {

			logger.error(MESSAGES[2]);
			listener.finished(68);
			return null;
		}
		if (message == null) {
			if (stopRequested) {
				logger.debug(MESSAGES[10]);
				return null;
			}
			// timeout or interrupt
			logger.debug(MESSAGES[6]);
			listener.finished(87);
			return null;
		}
		// unexpected response -> report general error
		logger.error(MESSAGES[4]);
		listener.finished(28);
		return null;
	}
}
