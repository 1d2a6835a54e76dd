/*
 * Performs the configuration exchange for a ResetScenario and reports the result through that
 * scenario's controller. In snapshot mode execute reports status 85 at once. Otherwise it loops:
 * it creates a scenario on the connection, sends a ScenarioConfigMessage, reads the reply for that
 * id, and retries error replies that are not successes. cleanup then deletes the last created
 * scenario id and resets the scenario's retry counter and running flag, so the scenario can be
 * started again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ResetTask extends BackgroundTask {
	int scenarioId;
	final ResetScenario resetScenario;
	// Texts are stored XOR-encoded and decoded when the class is loaded
	private static final String[] TEXT = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

    ResetTask(ResetScenario resetScenario)
    {
      this.resetScenario = resetScenario;
    }

  
	protected Object execute() throws InterruptedException {
		if (BtsFactory.isSnapshotMode()) {
			resetScenario.log.debug(TEXT[1]);
			resetScenario.controller.reportStatus(85);
			return true;
		}
		// retryCount starts at 0 and the bound is inclusive, so with MAX_RETRIES 2 there are at
		// most three attempts. The first two failures raise the count to 1 and 2, each followed by
		// a 10-second sleep. The third failure raises it to 3, reports the error code and ends the
		// loop.
		while (resetScenario.retryCount <= ResetScenario.MAX_RETRIES) {
			scenarioId = resetScenario.connection.createScenario();
			ScenarioConfigMessage request = new ScenarioConfigMessage(scenarioId, resetScenario.enabled, resetScenario.destination);
			resetScenario.connection.sendToBTS(request);
			BtsMessage response = resetScenario.connection.receiveFromBTS(scenarioId, 480000L);
			if (response instanceof ErrorMessage) {
				ErrorMessage error = (ErrorMessage) response;
				if (!error.isSuccess()) {
					resetScenario.retryCount++;
					if (resetScenario.retryCount <= ResetScenario.MAX_RETRIES) {
						try {
							Thread.sleep(ResetScenario.RETRY_DELAY);
						} catch (InterruptedException ex) {
							// An interrupted sleep is only logged, so the next attempt starts
							// early instead of aborting the run.
							resetScenario.log.debug(TEXT[2], ex);
						}
					} else {
						resetScenario.controller.reportStatus(error.getErrorCode());
					}
				} else {
					resetScenario.controller.reportSuccess();
					break;
				}
			} else if (response instanceof RejectMessage) {
				resetScenario.controller.reportStatus(68);
				break;
			} else {
				// Any other reply type, or no reply, reports status 28 and stops without retrying.
				if (response != null)
					resetScenario.log.debug(new StringBuilder().append(TEXT[0]).append(response.getClass()).append(TEXT[4]).toString());
				else {
					resetScenario.log.debug(TEXT[3]);
				}
				resetScenario.controller.reportStatus(28);
				break;
			}
		}
		return Boolean.valueOf(true);
	}

	@Override
	protected void cleanup() {
		resetScenario.connection.deleteScenario(scenarioId);
		try {
			finish();
		} catch (Exception ex) {
			resetScenario.log.error(TEXT[5], ex);
		}
		resetScenario.retryCount=0;
		resetScenario.running = false;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 72;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 95;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
