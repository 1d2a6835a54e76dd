/*
 * Sends one input or output command for a slot and channel to the BTS on a background RequestTask,
 * and passes the outcome to an HwParameter controller. start() sets running, clears interrupted
 * and starts the task. The task's execute builds and sends the request, waits up to TIMEOUT_MS for
 * one reply and turns it into one controller call; its cleanup deletes the scenario id and clears
 * running. stop() sets interrupted and interrupts the id while a run is active, which changes the
 * report for a missing reply from 28 to 62. Fields are package-private because the static nested
 * task reads them through its scenario reference.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.message.InputCommandMessage;
import com.nokia.em.bts.coreasset.message.NodeKindMessage;
import com.nokia.em.bts.coreasset.message.NodeTypeMessage;
import com.nokia.em.bts.coreasset.message.OutputCommandMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/***
 * Send an input or output request for the given slot and channel to the BTS,
 * wait for its response and pass the resulting code to the controller.
 */
public class HwParameterScenario implements Scenario {
	BtsConnection connection;
	HwParameter controller;
	boolean running;
	private HwParameter.SourceType direction;
	private HwParameter.EnableMode mode;
	private int sourceSlot;
	private int channel;
	/**
	 * Set by stop, reset by start, and read by the task only after no reply type has matched.
	 */
	boolean interrupted;
	int scenarioId;
	Logger logger = Logger.getLogger(getClass());
	/**
	 * One minute: the wait for the single reply.
	 */
	private static final int TIMEOUT_MS = 60000;
	/**
	 * Defaults to BTS and is passed to whichever command message buildRequest creates.
	 */
	private MessageTarget messageType = MessageTarget.BTS;

	/**
	 * Uses this class's decode and its masks.
	 */
	private static final String errorText = decode("");

	public HwParameterScenario(BtsConnection connection, HwParameter controller,
			HwParameter.SourceType direction, int sourceSlot, int channel,
			HwParameter.EnableMode mode) {
		this.connection = connection;
		this.controller = controller;
		this.direction = direction;
		this.sourceSlot = sourceSlot;
		this.channel = channel;
		this.mode = mode;
		running = false;
	}
	
	public HwParameterScenario(BtsConnection connection, HwParameter controller,
			HwParameter.SourceType direction, int sourceSlot, int channel,
			HwParameter.EnableMode mode, MessageTarget messageType) {
		this(connection,controller, direction, sourceSlot, channel, mode);
		this.messageType = messageType;
	}

	// Texts are stored masked and unmasked once when the class is loaded.
	private static String decode(String text) {
		// XORs each character with maskAt(index). For example, index 4 gives 4 % 5 = 4, which is
		// the default case, so the mask is 10.
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ maskAt(index));
		}
		return new String(chars).intern();
	}

	private static int maskAt(int index) {
		switch (index % 5) {
		case 0:
			return 55;
		case 1:
			return 58;
		case 2:
			return 124;
		case 3:
			return 28;
		default:
			return 10;
		}
	}

	/**
	 * Creates the scenario id as a side effect, so it must run once per run, before the reply is
	 * awaited on scenarioId. Direction and mode pick the message and its value: INPUT with
	 * ON_ENABLE gives 48 and other INPUT modes give 49; any non-INPUT direction gives 44 with
	 * ON_ENABLE and 45 otherwise.
	 */
	final BtsMessage buildRequest() {
		scenarioId = connection.createScenario();
		if (direction == HwParameter.SourceType.INPUT) {
			if (this.mode == HwParameter.EnableMode.ON_ENABLE) {
				return new InputCommandMessage(scenarioId, sourceSlot,
						48, channel,
						messageType);
			} else {
				return new InputCommandMessage(scenarioId, sourceSlot,
						49,
						channel, messageType);
			}
		} else {
			if (this.mode == HwParameter.EnableMode.ON_ENABLE) {
				return new OutputCommandMessage(scenarioId, sourceSlot,
						44, channel,
						messageType);
			} else {
				return new OutputCommandMessage(scenarioId, sourceSlot,
						45,
						channel, messageType);
			}
		}

	}

	/**
	 * Maps a reply code to one controller call. -1 becomes signal(28), 34 calls begin(), and any
	 * other code is passed on as it is; for example, 12 gives signal(12).
	 */
	private void dispatchCode(int code) {
		switch (code) {
		case -1:
			controller.signal(28);
			break;
		case 34:
			controller.begin();
			break;
		default:
			controller.signal(code);
			break;
		}
	}

	/**
	 * Static, so it reaches the scenario only through its field; the fields it touches must stay
	 * package-private.
	 */
	static class RequestTask extends BackgroundTask {
		final HwParameterScenario scenario;

		/**
		 * Resolves to the task's own decode, not the outer one, because the nested method shadows
		 * it, and its masks differ.
		 */
		private static final String snapshotText = decode("");

		RequestTask(HwParameterScenario scenario) {
			this.scenario = scenario;
		}

		// Texts are stored masked and unmasked once when the class is loaded.
		private static String decode(String text) {
			char[] chars = text.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				chars[index] = (char) (chars[index] ^ maskAt(index));
			}
			return new String(chars).intern();
		}

		/**
		 * The masks 125, 16, 82, 30 and 64 repeat every 5 indexes.
		 */
		private static int maskAt(int index) {
			switch (index % 5) {
			case 0:
				return 125;
			case 1:
				return 16;
			case 2:
				return 82;
			case 3:
				return 30;
			default:
				return 64;
			}
		}

		protected Object execute() {
			
			// Snapshot mode sends nothing and signals 85 to the controller.
			if(BtsFactory.isSnapshotMode()){
				scenario.logger.debug(snapshotText);
				scenario.controller.signal(85);
				return null;
			}
			
			// buildRequest sets scenario.scenarioId, which the receive call below then reads.
			BtsMessage request = scenario.buildRequest();
			scenario.connection.sendToBTS(request);
			BtsMessage response = scenario.connection.receiveFromBTS(
					scenario.scenarioId, TIMEOUT_MS);
			// Both reply kinds carry a code that goes through dispatchCode, so -1 and 34 are
			// handled the same way for either kind.
			if (response instanceof NodeKindMessage) {
				NodeKindMessage io = (NodeKindMessage) response;
				scenario.dispatchCode(io.getCode());
				return null;
			}
			if (response instanceof NodeTypeMessage) {
				scenario.dispatchCode(((NodeTypeMessage) response).getCode());
				return null;
			}

			if (response instanceof ErrorMessage2) {
				scenario.controller.signal(68);
				return null;
			}
			// Checked only after the typed replies, so a reply that still arrives after stop takes
			// precedence over code 62.
			if (scenario.interrupted) {
				scenario.controller.signal(62);
				return null;
			}
			// No usable response in time.
			scenario.controller.signal(28);
			return null;
		}

		@Override
		protected void cleanup() {
			// Runs when the task finishes: it releases the id and then clears running so that
			// start can be called again.
			scenario.connection.deleteScenario(scenario.scenarioId);
			scenario.running = false;
		}
	}

	@Override
	public void start() {
		if (running) {
			throw new IllegalStateException(errorText);
		}
		running = true;
		interrupted = false;
		new RequestTask(this).start();
	}

	@Override
	public boolean stop() {
		// Does nothing when no run is active, so an id left from an earlier run is not
		// interrupted.
		if (running) {
			interrupted = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	public MessageTarget getMessageType() {
		return messageType;
	}

	/**
	 * Read by buildRequest, so the change applies to the next run only.
	 */
	public void setMessageType(MessageTarget messageType) {
		this.messageType = messageType;
	}


}
