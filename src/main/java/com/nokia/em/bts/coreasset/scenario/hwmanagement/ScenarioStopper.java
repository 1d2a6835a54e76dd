/*
 * Runs a single request scenario over the BTS connection: it gets a scenario id, sends a create
 * message tagged with it, waits for the reply on that id, then passes either the returned settings
 * or a numeric code to the callbacks and deletes the scenario. The running flag is set by start
 * and cleared after a reply is handled, so a second start in between is rejected. In snapshot mode
 * nothing is sent to the BTS.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.HwAssetMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

/**
 * Create and run a single request scenario on the BTS and pass the returned
 * settings, or an error code, to the handler.
 */
public class ScenarioStopper implements Scenario {
	private Logger logger = Logger.getLogger(getClass());
	private BtsConnection connection;
	private ScenarioCallbacks handler;
	private int scenarioId;
	boolean running;

	public static final int TIMEOUT_MS = 10000;

	private static final String[] strings = { decode(""),
		decode(""),
		decode("")};

	public ScenarioStopper(BtsConnection connection, ScenarioCallbacks handler) {
		this.connection = connection;
		this.handler = handler;
	}

	// Texts are stored masked and unmasked once when the class is loaded.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			// Each char is XORed with a mask picked by position modulo 5, so index 7 uses the mask
			// for 7 % 5 = 2; applying the same mask again restores the input.
			chars[index] = (char) (chars[index] ^ maskAt(index));
		}
		return new String(chars).intern();
	}

	private static int maskAt(int index) {
		switch (index % 5) {
		case 0:
			return 15;
		case 1:
			return 34;
		case 2:
			return 51;
		case 3:
			return 53;
		default:
			return 119;
		}
	}

	@Override
	public void start() {
		// Calling start again before execute clears the flag throws IllegalStateException.
		if (running) {
			throw new IllegalStateException(strings[2]);
		}
		running = true;
		new ScenarioStopperWorker(this).start();
	}

	@Override
	public boolean stop() {
		return true;
	}

	protected Object execute() {
		if(BtsFactory.isSnapshotMode()){
			logger.debug(strings[0]);
			return true;
		}
		// This id links the create message, the receive filter and the later delete.
		scenarioId = connection.createScenario();
		ScenarioCreateMessage createMsg = 
			new ScenarioCreateMessage(scenarioId);
		connection.sendToBTS(createMsg);
		BtsMessage incoming = connection.receiveFromBTS(scenarioId,
				60000L);

		// A null reply fails both instanceof tests, so a timeout ends in the code 28 branch.
		if (incoming instanceof HwAssetMessage) {
			HwAssetMessage assetMessage = (HwAssetMessage) incoming;
			handler.handleSettings(assetMessage.getSettings());
		} else {
			if (incoming instanceof ErrorMessage2) {
				handler.handleCode(68);
			}
			// Timeout or bad response when reading the scenario status.
			else 
			{
				logger.error(strings[1]);
				handler.handleCode(28);
			}
		}

		// Every reply branch reaches this cleanup, after the handler callback has run.
		running = false;
		connection.deleteScenario(scenarioId);
		return true;
	}
}
