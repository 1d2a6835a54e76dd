/*
 * Background work for InterruptibleHardwareScenario. execute creates a scenario, sends a
 * HwCommandMessage with the owner's reconnect flag and target, waits for one reply and reports it
 * to the owner's HwSetting callback. cleanup deletes the scenario and clears the owner's running
 * flag.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.HwCommandMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class InterruptibleTask extends BackgroundTask {

	private final InterruptibleHardwareScenario owner;

	InterruptibleTask(InterruptibleHardwareScenario owner) {
		this.owner = owner;
	}


	protected Object execute() {

		// Snapshot mode reports code 85 without creating a scenario.
		if (BtsFactory.isSnapshotMode()) {
			owner.logger.debug(strings[5]);
			owner.callback.onFailure(85);
			return null;
		} else {
			owner.scenarioId = owner.connection.createScenario();
			HwCommandMessage btsMessage = new HwCommandMessage(owner.scenarioId, owner.reconnect, owner.target);
			owner.connection.sendToBTS(btsMessage);
			BtsMessage result = owner.connection.receiveFromBTS(owner.scenarioId);

			// A failed ErrorMessage passes its own code on; any reply that is neither an
			// ErrorMessage nor null gives code 28.
			if (result instanceof ErrorMessage) {
				ErrorMessage errorMessage = (ErrorMessage) result;
				if (errorMessage.isSuccess()) {
					owner.logger.debug(strings[2]);
					owner.callback.onSuccess();
					return null;
				} else {
					int errorCode = errorMessage.getErrorCode();
					owner.logger.debug(strings[1] + errorCode);
					owner.callback.onFailure(errorCode);
					return null;
				}
			}

			if (result == null) {
				// No reply after interrupt() is expected and is not reported as a failure
				if (owner.interrupted) {
					owner.logger.debug(strings[4]);
					return null;
				} else {
					// Without an interruption, a missing reply is reported as code 87.
					owner.logger.debug(strings[3]);
					owner.callback.onFailure(87);
					return null;
				}
			}

			owner.logger.error(strings[0]);
			owner.callback.onFailure(28);
			return null;
		}
	}

	@Override
	protected void cleanup() {
		owner.connection.deleteScenario(owner.scenarioId);
		// Clearing running lets owner.start run again and makes a later stop skip
		// interruptScenario.
		owner.running = false;
	}


	private static final String[] strings = { "", "", "", "", "", "" };
}
