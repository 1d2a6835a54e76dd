/*
 * Sends an antenna's range value to the BTS once per start() and maps the single reply to
 * ScenarioCallback.succeed or fail. start() marks the scenario busy and hands it to Runner, whose
 * cleanup deletes the BTS scenario and clears started, so the same instance can run again once a
 * run ends.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.AntennaRangeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * Sets an antenna's range value and tells the callback how it went.
 */
public class AntennaRangeScenario implements Scenario {

	private int antennaId;
	private int value;
	/**
	 * Package-private, like started and scenarioId, because Runner reads and resets them in its
	 * cleanup.
	 */
	BtsConnection connection;
	private ScenarioCallback callback;
	boolean started = false;
	int scenarioId;
	private MessageTarget target;

	public AntennaRangeScenario(BtsConnection connection, ScenarioCallback callback, int antennaId, int value,
			MessageTarget target) {
		this.connection = connection;
		this.callback = callback;
		this.antennaId = antennaId;
		this.value = value;
		this.target = target;
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException("range scenario already started");
		}
		started = true;
		new Runner(this).start();
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	protected Object execute() {
		if (BtsFactory.isSnapshotMode()) {
			callback.fail(85);
			return true;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new AntennaRangeMessage(scenarioId, antennaId, value, target));
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);
		// Only a successful ErrorMessage returns true; a failing one passes its BTS code, a
		// RejectMessage becomes 68, and anything else, null included, becomes 28.
		if (response instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage) response;
			if (error.isSuccess()) {
				callback.succeed();
				return true;
			}
			callback.fail(error.getErrorCode());
		} else {
			callback.fail(response instanceof RejectMessage ? 68 : 28);
		}
		return false;
	}
}
