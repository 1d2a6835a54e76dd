/*
 * Starts a named scenario on the BTS and forwards its status messages until that scenario ends.
 * start() sets running and runs execute on a StartTask, whose cleanup deletes the scenario id and
 * clears running. execute creates the id and sends one ScenarioStartMessage with the name and
 * target. It then loops on 60000 ms reads: each status message goes to the handler, and the loop
 * ends on a finished status, on an ErrorMessage2 (code 68), or on any other result including none
 * (code 28). stop interrupts the id on the connection.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.ScenarioStartMessage;
import com.nokia.em.bts.rp.master.message.ScenarioStatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/***
 * Create and start a named scenario on the BTS and pass its status
 * messages to the handler until the scenario is finished.
 */
public class HwNameScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());
	/**
	 * Package-private, like running and scenarioId, because StartTask.cleanup reads them to delete
	 * the scenario and reset the flag.
	 */
	BtsConnection connection;
	private HwNameCallback handler;
	private String scenarioName;
	boolean running = false;
	int scenarioId;
	/**
	 * Defaults to TRS, unlike the BTS defaults of the other scenarios in this package.
	 */
	private MessageTarget messageType = MessageTarget.TRS;

	private static final String[] strings = { decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode("") };


	public HwNameScenario(BtsConnection connection, HwNameCallback handler, String scenarioName) {
		this.connection = connection;
		this.handler = handler;
		this.scenarioName = scenarioName;
	}
	
	public HwNameScenario(BtsConnection connection, HwNameCallback handler, String scenarioName, MessageTarget messageType) {
		this(connection, handler, scenarioName);
		this.messageType = messageType;
	}

	// Texts are stored masked and unmasked once when the class is loaded.
	private static String decode(String text) {
		// XORs each character with maskAt(index). For example, index 8 gives 8 % 5 = 3 and mask
		// 110.
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ maskAt(index));
		}
		return new String(chars).intern();
	}

	/**
	 * The masks repeat every 5 indexes: 25, 17, 13, 110, 109.
	 */
	private static int maskAt(int index) {
		switch (index % 5) {
		case 0:
			return 25;
		case 1:
			return 17;
		case 2:
			return 13;
		case 3:
			return 110;
		default:
			return 109;
		}
	}


	@Override
	public void start() {
		// A second start is refused until StartTask.cleanup or stop clears running.
		if (running) {
			throw new IllegalStateException(strings[0]);
		}
		running = true;
		new StartTask(this).start();
	}


	protected Object execute() {
		
		boolean scenarioExecuted = false;
		
		// Snapshot mode reports code 85 without creating a scenario or sending anything.
		if(BtsFactory.isSnapshotMode()){
			logger.debug(strings[6]);
			handler.handleCode(85);
			return true;
		}
		
		scenarioId = connection.createScenario();
		ScenarioStartMessage startMsg = new ScenarioStartMessage(scenarioId, scenarioName, messageType);

		connection.sendToBTS(startMsg);

		// Each pass waits up to 60000 ms for one message. The loop keeps going only after a status
		// message that is not finished, so a scenario may report any number of status messages
		// before it ends.
		while (true) {

			BtsMessage incoming = connection.receiveFromBTS(scenarioId,
					60000L);
			if (incoming instanceof ScenarioStatusMessage) {
				ScenarioStatusMessage scenarioMessage = (ScenarioStatusMessage) incoming;
				// Only the status message's own finished flag ends the loop on this branch; the
				// handler sees every status either way.
				scenarioExecuted = scenarioMessage.isFinished();
				logger.debug(strings[4]);
				handler.handleStatus(scenarioMessage);
			} else if (incoming instanceof ErrorMessage2) {
				logger.debug(strings[7]);
				handler.handleCode(68);
				scenarioExecuted = true;
			} else {
				// Covers both a null result and an unexpected message type, and both end the run
				// with code 28.
				logger.debug(strings[5]);
				// Timeout or bad response when reading the scenario status.
				handler.handleCode(28);
				scenarioExecuted = true;
			}

			if (scenarioExecuted) {
				break;
			}
		}
		return true;
	}


	@Override
	public boolean stop() {
		logger.debug(strings[1]);

		// A null connection only skips the interrupt; running is still cleared below.
		if (connection != null) {
			logger.debug(strings[3]);
			connection.interruptScenario(scenarioId);
		}
		running = false;
		logger.debug(strings[2]);
		return true;
	}


	public MessageTarget getMessageType() {
		return messageType;
	}


	/**
	 * Read when the next execute builds its start message, so a running scenario is not affected.
	 */
	public void setMessageType(MessageTarget messageType) {
		this.messageType = messageType;
	}


}
