/*
 * Holds the state of an interruptible hardware command, which InterruptibleTask reads and writes
 * directly. start sets running and clears interrupted before launching the task. stop flags the
 * interruption and asks the connection to interrupt the scenario, and the task's cleanup clears
 * running so start may be called again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

public class InterruptibleHardwareScenario implements Scenario {

	BtsConnection connection;
	HwSetting callback;
	boolean interrupted;
	int scenarioId;
	boolean running;
	Logger logger = Logger.getLogger(getClass());
	boolean reconnect;

	public InterruptibleHardwareScenario(BtsConnection connection, HwSetting callback, boolean reconnect) {
		this.connection = connection;
		this.callback = callback;
		this.reconnect = reconnect;
		running = false;
	}

	public InterruptibleHardwareScenario(BtsConnection connection, HwSetting callback, boolean reconnect,
			MessageTarget target) {
		this(connection, callback, reconnect);
		// Overrides the BTS default, since field initializers run before this assignment.
		this.target = target;
	}

	MessageTarget target = MessageTarget.BTS;


	@Override
	public void start() {
		if (running) throw new IllegalStateException(message);
		running = true;
		interrupted = false;


		new InterruptibleTask(this).start();
	}

	private static final String message = "";

	@Override
	public boolean stop() {
		if (running) {
			// The flag is set before interruptScenario so that the task, on getting no reply,
			// treats it as an interruption rather than reporting failure 87.
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

}
