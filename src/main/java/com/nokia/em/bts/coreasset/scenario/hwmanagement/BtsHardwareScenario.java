/*
 * Runs one hardware request against the base station in the background and reports the outcome to
 * a HwResultHandler. start launches a StartTask for this scenario. execute creates a connection
 * scenario, sends a HwRequestMessage carrying the callback and target, and waits for one reply. It
 * then deletes the scenario and maps the reply to a single handleSuccess or handleFailure call.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

public class BtsHardwareScenario implements Scenario {
	private static final String[] strings = { "", "", "", "", "", "", "" };

	boolean started;
	private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;
	private BtsConnection connection;
	private HwResultHandler handler;
	private HwResultHandler.HwResultCallback callback;

	private Logger logger = Logger.getLogger(getClass());
	private int scenarioId;

	public BtsHardwareScenario(BtsConnection connection, HwResultHandler handler, HwResultHandler.HwResultCallback callback) {
		this.connection = connection;
		this.handler = handler;
		this.callback = callback;
	}

	public BtsHardwareScenario(BtsConnection connection, HwResultHandler handler, HwResultHandler.HwResultCallback callback, MessageTarget target) {
		this(connection, handler, callback);
		this.target = target;
	}

	@Override
	public void start() {
		// started is never cleared, so each instance can be started only once; a second call
		// throws.
		if (started) throw new IllegalStateException(strings[0]);
		started = true;


		new StartTask(this).start();
	}

	@Override
	public boolean stop() {
		return true;
	}


	protected Object execute() {
		// In snapshot mode no scenario is created and failure code 85 is reported at once.
		if (BtsFactory.isSnapshotMode()) {
			logger.debug(strings[2]);
			handler.handleFailure(85);
			return true;
		} else {
			scenarioId = connection.createScenario();

			HwRequestMessage btsMessage = new HwRequestMessage(scenarioId, callback, target);
			connection.sendToBTS(btsMessage);
			// Waits at most 60 * 1000 = 60000 for the reply, then deletes the scenario before the
			// reply is classified, so the scenario is freed on every path that gets past the
			// receive.
			BtsMessage result = connection.receiveFromBTS(scenarioId, 60 * 1000L);
			connection.deleteScenario(scenarioId);

			// Replies are checked in this order: ErrorMessage by its success flag, then
			// ErrorMessage2 (code 68), then no reply (code 87), then anything else (code 28).
			if (result instanceof ErrorMessage) {
				ErrorMessage errorMessage = (ErrorMessage) result;
				if (errorMessage.isSuccess()) {
					logger.debug(strings[1]);
					handler.handleSuccess();
					return true;
				} else {
					logger.debug(strings[5]);
					handler.handleFailure(errorMessage.getErrorCode());
					return true;
				}
			}
			if (result instanceof ErrorMessage2) {
				logger.debug(strings[4]);
				handler.handleFailure(68);
				return true;

			}

			if (result == null) {
				logger.error(strings[6]);
				handler.handleFailure(87);
				return true;
			}

			logger.error(strings[3]);
			handler.handleFailure(28);
			return true;
		}
	}

	public MessageTarget getTarget() {
		return target;
	}

	/**
	 * Only affects messages built after this call, because execute reads target when it creates
	 * the HwRequestMessage.
	 */
	public void setTarget(MessageTarget type) {
		this.target = type;
	}
}
