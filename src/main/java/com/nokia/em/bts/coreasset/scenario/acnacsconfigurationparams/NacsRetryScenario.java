/*
 * Runs one NACS configuration query on a background worker and reports the result to a
 * ConfigListener. start may run only once; it hands runScenario to a Worker, which opens a
 * scenario on the BtsConnection, sends a NacsConfigRequest and waits for the matching reply. When
 * retryOnFailure is set, an ErrorMessage2 reply counts as busy, and the loop sleeps retryDelay and
 * resends while shouldRetry allows. handleResponse then turns the final reply into queryCompleted
 * with parsed parameters or queryFailed with a code.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/** Scenario that queries NACS configuration from the BTS, optionally retrying while it is busy. */
public class NacsRetryScenario implements Scenario {

	/** Maximum number of retries. */
	private static final int maxAttempts = 3;

	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };

	BtsConnection connection;
	private ConfigListener listener;
	private Logger log;
	int scenarioId;
	private int attempts;
	private boolean retryOnFailure;
	/**
	 * Pause of 10000 between busy retries; setRetryDelay can change it.
	 */
	private long retryDelay = 1000 * 10;
	/**
	 * Set by the first start call so that any later call throws.
	 */
	boolean started = false;

	/**
	 * Constructor
	 * @param connection - BTS Connection 
	 * @param listener - listener to report back
	 * @param retryOnFailure - shall the query be retried if the BTS reports a busy condition
	 */
	public NacsRetryScenario(BtsConnection connection, ConfigListener listener,
			boolean retryOnFailure) {
		this.connection = connection;
		this.listener = listener;
		this.log = Logger.getLogger(this.getClass());
		this.retryOnFailure = retryOnFailure;
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(strings[0]);
		}
		started = true;
		BackgroundTask worker = createWorker();

		worker.start();
	}

	private BackgroundTask createWorker() {
		return new Worker(this);
	}

	protected void runScenario() {

		// In snapshot mode the query fails at once, without creating a scenario or contacting the
		// BTS.
		if (BtsFactory.isSnapshotMode()) {
			listener.queryFailed(85);
			log.error(strings[2]);
			return;
		}

		// The same id tags the request and selects the reply in receiveFromBTS.
		scenarioId = connection.createScenario();
		BtsMessage m = new NacsConfigRequest(scenarioId);

		BtsMessage replyMessage = null;
		attempts = 0;

		do {

			try {
				connection.sendToBTS(m);
				// The wait limit is 30000 * 2 = 60000 in the unit receiveFromBTS uses.
				replyMessage = connection.receiveFromBTS(scenarioId, 30000 * 2);

				// The sleep comes before shouldRetry checks the count, so a busy reply on the last
				// allowed attempt is still followed by a pause before the loop ends.
				if (retryOnFailure && isBusyResponse(replyMessage)) {
					Thread.sleep(retryDelay);
				}

			} catch (InterruptedException e) {
				// An interrupt during the sleep is only logged; the loop goes on to shouldRetry
				// with the reply already received.
				log.error(strings[1], e);
			}
		} while (shouldRetry(replyMessage));

		handleResponse(replyMessage);
	}

	/**
	 * Example with every reply busy: calls see attempts 0, 1 and 2 and return true, and the call
	 * that sees 3 returns false. That gives four sends in all, or three retries.
	 */
	private boolean shouldRetry(BtsMessage replyMessage) {
		boolean willRetry = false;

		if (retryOnFailure && isBusyResponse(replyMessage) && attempts < maxAttempts) {
			willRetry = true;
		}

		// The count rises on every call, whether or not a retry follows.
		attempts++;

		return willRetry;
	}

	private boolean isBusyResponse(BtsMessage replyMessage) {
		return replyMessage instanceof ErrorMessage2;
	}

	private void handleResponse(BtsMessage replyMessage) {
		// Reached when retries are off or used up while the BTS still answers with ErrorMessage2.
		if (replyMessage instanceof ErrorMessage2) {
			listener.queryFailed(68);
			log.error(strings[3]);

		} else if (replyMessage instanceof NacsConfigResponse) {
			NacsConfigResponse r = (NacsConfigResponse) replyMessage;
			NacsConfigParams nacsParams = new NacsConfigParams(
					r.getParametersNode());

			listener.queryCompleted(nacsParams);

		} else {
			// Covers every other reply type and a null reply, since instanceof is false for null.
			listener.queryFailed(28);
			log.error(strings[4]);
		}
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	protected void setRetryDelay(long retryDelay) {
		this.retryDelay = retryDelay;
	}

	/** Reverses the XOR encoding of the string constants. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 17;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Runs the scenario on the BackgroundTask thread; it returns null because results go to the
	 * listener instead.
	 */
	private static class Worker extends BackgroundTask {

		private NacsRetryScenario scenario;

		public Worker(NacsRetryScenario scenario) {
			this.scenario = scenario;
		}

		protected Object execute() {
			scenario.runScenario();
			return null;
		}

	}

}
