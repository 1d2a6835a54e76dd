/*
 * Sends one antenna alignment request to a base station and reports the result through a
 * ScenarioCallback. The constructors set either tilt and azimuth or a frequency and byte data, and
 * can also set a message target. start may run only once, and it hands the scenario to a Runner.
 * execute opens a scenario on the connection, sends an AntennaAlignmentMessage tagged with that
 * scenario's id, waits for the reply that carries the same id, and maps the reply type to succeed
 * or to a numeric failure code.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.AntennaAlignmentMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import org.apache.log4j.Logger;

public class AntennaAlignmentScenario implements Scenario {

	private int antennaId;
	/**
	 * data and frequency stay null unless a frequency constructor is used, and tilt and azimuth
	 * stay 0.0 in that case, but execute puts all four into the message.
	 */
	private Byte[] data = null;
	private Float frequency = null;
	private float tilt;
	private float azimuth;
	BtsConnection connection;
	private ScenarioCallback callback;
	/**
	 * Set by the first call to start, so a second call throws instead of starting another Runner.
	 */
	boolean started = false;
	private Logger logger = Logger.getLogger(getClass());
	/**
	 * Filled in by execute from connection.createScenario and used to match the reply to this
	 * request.
	 */
	int scenarioId;
	private MessageTarget target = MessageTarget.BTS;

	/**
	 * Base constructor that every public constructor reaches through this(...), so connection,
	 * callback and antennaId are always set.
	 */
	private AntennaAlignmentScenario(BtsConnection connection,
			ScenarioCallback callback, int antennaId) {
		this.connection = connection;
		this.callback = callback;
		this.antennaId = antennaId;
	}

	/**
	 * Tilt and azimuth variant, in which frequency and data stay null and target stays BTS.
	 */
	public AntennaAlignmentScenario(BtsConnection connection,
			ScenarioCallback callback, int antennaId, float tilt, float azimuth) {
		this(connection, callback, antennaId);
		this.tilt = tilt;
		this.azimuth = azimuth;
	}

	public AntennaAlignmentScenario(BtsConnection connection,
			ScenarioCallback callback, int antennaId, float tilt,
			float azimuth, MessageTarget target) {
		this(connection, callback, antennaId, tilt, azimuth);
		this.target = target;
	}

	/**
	 * Frequency and data variant, in which tilt and azimuth keep their default of 0.0.
	 */
	public AntennaAlignmentScenario(BtsConnection connection,
			ScenarioCallback callback, int antennaId, Float frequency,
			Byte[] data) {
		this(connection, callback, antennaId);
		this.frequency = frequency;
		this.data = data;
	}

	public AntennaAlignmentScenario(BtsConnection connection,
			ScenarioCallback callback, int antennaId, Float frequency,
			Byte[] data, MessageTarget target) {
		this(connection, callback, antennaId, frequency, data);
		this.frequency = frequency;
		this.target = target;
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(strings[0]);
		}
		started = true;
		new Runner(this).start();
	}

	protected Object execute() {
		// In snapshot mode no scenario is created and nothing is sent, and the callback only
		// receives failure code 85.
		if (BtsFactory.isSnapshotMode()) {
			logger.debug(strings[2]);
			callback.fail(85);
			return true;
		}
		// The id must exist before the message is built, because the same id is used to match the
		// reply below.
		scenarioId = connection.createScenario();
		AntennaAlignmentMessage message = new AntennaAlignmentMessage(
				scenarioId, antennaId, frequency, data, tilt, azimuth);
		connection.sendToBTS(message);
		// Waits with a limit of 60000 for a reply carrying this scenarioId.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);
		// An ErrorMessage can report either outcome, so isSuccess decides between succeed and the
		// message's own error code.
		if (response instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage) response;
			if (!error.isSuccess()) {
				logger.debug(strings[1] + error.getDescription());
				callback.fail(error.getErrorCode());
				return false;
			}
			logger.debug(strings[5]);
			callback.succeed();
			// only the alternate mode goes on to the checks below
			if (!AntennaManagement.altMode) {
				return false;
			}
		}
		// A reject reply maps to failure code 68.
		if (response instanceof RejectMessage) {
			logger.debug(strings[4]);
			callback.fail(68);
			return false;
		}
		// Any other reply ends here with code 28, including a null reply, since null is an
		// instance of neither type.
		logger.debug(strings[3]);
		callback.fail(28);
		return false;
	}

	@Override
	public boolean isCancelable() {

		return true;
	}

	public MessageTarget getTarget() {
		return target;
	}

	public void setTarget(MessageTarget target) {
		this.target = target;
	}

	/**
	 * Six texts used by start (index 0) and execute (indexes 1 to 5) for the exception and debug
	 * logs, filled once by the static block below.
	 */
	private static final String[] strings;
	// decodes the XOR-obfuscated string table
	static {
		String[] __strings = new String[6];
		String tmp = "";
		char cha[] = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) {
			cha[i] = (char) (cha[i] ^ (i % 5 == 0 ? 4 : i % 5 == 1 ? 44
					: i % 5 == 2 ? 99 : i % 5 == 3 ? 3 : 89));
		}
		__strings[0] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) {
			cha[i] = (char) (cha[i] ^ (i % 5 == 0 ? 4 : i % 5 == 1 ? 44
					: i % 5 == 2 ? 99 : i % 5 == 3 ? 3 : 89));
		}
		__strings[1] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) {
			cha[i] = (char) (cha[i] ^ (i % 5 == 0 ? 4 : i % 5 == 1 ? 44
					: i % 5 == 2 ? 99 : i % 5 == 3 ? 3 : 89));
		}
		__strings[2] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) {
			cha[i] = (char) (cha[i] ^ (i % 5 == 0 ? 4 : i % 5 == 1 ? 44
					: i % 5 == 2 ? 99 : i % 5 == 3 ? 3 : 89));
		}
		__strings[3] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) {
			cha[i] = (char) (cha[i] ^ (i % 5 == 0 ? 4 : i % 5 == 1 ? 44
					: i % 5 == 2 ? 99 : i % 5 == 3 ? 3 : 89));
		}
		__strings[4] = new String(cha).intern();
		tmp = "";
		cha = tmp.toCharArray();
		for (int i = 0; i < cha.length; i++) {
			cha[i] = (char) (cha[i] ^ (i % 5 == 0 ? 4 : i % 5 == 1 ? 44
					: i % 5 == 2 ? 99 : i % 5 == 3 ? 3 : 89));
		}
		__strings[5] = new String(cha).intern();
		strings = __strings;
	}

}
