/*
 * Sends one NACS configuration built from the given NacsConfigParams to the BTS on a background
 * worker. start may run only once; it hands runScenario to a Worker, which opens a scenario on the
 * BtsConnection, sends an AcnacsConfigurationMessage and waits once for the matching reply. There
 * is no retry: handleResponse turns that single reply into configurationCompleted, which receives
 * the params that were sent, or configurationFailed with a code.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Helper class to handle Nacs Configuration messages
 */
public class NacsSingleScenario implements Scenario {

	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };

	BtsConnection connection;
	private ConfigListener listener;
	private Logger log;
	int scenarioId;
	private NacsConfigParams params;
	/**
	 * Set by the first start call so that any later call throws.
	 */
	boolean started = false;

	public NacsSingleScenario(BtsConnection btsConnection, ConfigListener configListener, NacsConfigParams parameters) {
        connection = btsConnection;
        listener = configListener;
        params = parameters;
        log = Logger.getLogger(getClass());
    }

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(strings[1]);
		}
		started = true;
		BackgroundTask worker = createWorker();

        worker.start();
	}

	private BackgroundTask createWorker() {
		return new NacsSingleScenario.Worker(this);
	}

	protected void runScenario() {
        // In snapshot mode the configuration fails at once, without creating a scenario.
        if (BtsFactory.isSnapshotMode()) {
            listener.configurationFailed(85);
            log.error(strings[0]);
            return;
        }

        // The same id tags the request and selects its reply.
        scenarioId = connection.createScenario();
        BtsMessage m = new AcnacsConfigurationMessage(scenarioId, params);

        connection.sendToBTS(m);
        // The wait limit is 30000 * 2 = 60000; whatever arrives, or does not, goes straight to
        // handleResponse.
        BtsMessage replyMessage = connection.receiveFromBTS(scenarioId, 30000 * 2);
        handleResponse(replyMessage);


    }

	private void handleResponse(BtsMessage replyMessage) {
        // This check runs ahead of the ErrorMessage branch, so an ErrorMessage2 reply is always
        // reported with code 68.
        if (replyMessage instanceof ErrorMessage2) {
            listener.configurationFailed(68);
            log.error(strings[3]);

        } else if (replyMessage instanceof ErrorMessage) {
            // An ErrorMessage reply carries success as well as failure, so its flag decides the
            // outcome.
            ErrorMessage errorResponse = (ErrorMessage) replyMessage;
            if (errorResponse.isSuccess()) {
                // Success reports the parameters that were sent, not values read from the reply.
                listener.configurationCompleted(this.params);
            } else {
                // On failure, the BTS's own error code goes to the listener, and its description
                // goes to the log.
                listener.configurationFailed(errorResponse.getErrorCode());
                log.error(strings[2] + errorResponse.getDescription());
            }

        } else {
            // Any other reply, including null, fails with code 28.
            listener.configurationFailed(28);
            log.error(strings[4]);

        }
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	/** Reverses the XOR encoding of the string constants. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 111;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 66;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Runs the scenario on the BackgroundTask thread and returns null, because outcomes go to the
	 * listener.
	 */
	private static class Worker extends BackgroundTask {

		private NacsSingleScenario scenario;

        public Worker(NacsSingleScenario scenario) {
            this.scenario = scenario;
        }

        protected Object execute() {
            scenario.runScenario();
            return null;
        }

    }
}
