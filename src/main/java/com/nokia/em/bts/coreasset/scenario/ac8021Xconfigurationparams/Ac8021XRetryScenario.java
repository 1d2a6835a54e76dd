/*
 * Reads the 802.1X parameters once per instance, on a BackgroundTask started by start. In snapshot
 * mode it reports 85 without creating a scenario. Otherwise it sends the request under a fresh
 * scenario id and waits up to 60 s; while retrying is on and the answer is ErrorMessage2, it
 * resends after retryDelay. The scenario id is deleted in finally before the last answer is mapped
 * to a listener callback.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.w3c.dom.Node;

/** Scenario that reads the 802.1X configuration from the BTS, optionally retrying while it is busy. */
public class Ac8021XRetryScenario implements Scenario {

	/** Maximum number of retries. */
	private static final int maxAttempts = 3;

	private final BtsConnection connection;
	private final Ac8021XConfigListener listener;
	private final boolean retryOnFailure;
	private long retryDelay = 1000 * 10;
	private boolean started = false;

	public Ac8021XRetryScenario(BtsConnection connection, Ac8021XConfigListener listener, boolean retryOnFailure) {
		this.connection = connection;
		this.listener = listener;
		this.retryOnFailure = retryOnFailure;
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException("Scenario already started");
		}
		started = true;
		new BackgroundTask() {
			@Override
			protected Object execute() {
				runScenario();
				return null;
			}
		}.start();
	}

	protected void runScenario() {
		if (BtsFactory.isSnapshotMode()) {
			listener.queryFailed(85);
			return;
		}
		int scenarioId = connection.createScenario();
		BtsMessage replyMessage;
		int attempts = 0;
		try {
			while (true) {
				connection.sendToBTS(new Ac8021XConfigurationRequest(scenarioId));
				replyMessage = connection.receiveFromBTS(scenarioId, 30000 * 2);
				// Because of short-circuit order, attempts counts only busy answers while retrying
				// is on. It reads 0, 1 and 2 on the first three busy answers and the loop goes on;
				// it reads 3 on the fourth and the loop stops, so up to four requests are sent.
				if (!retryOnFailure || !(replyMessage instanceof ErrorMessage2) || attempts++ >= maxAttempts) {
					break;
				}
				Thread.sleep(retryDelay);
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag. The null reply then falls to the last branch below and
			// reports 28.
			Thread.currentThread().interrupt();
			replyMessage = null;
		} finally {
			connection.deleteScenario(scenarioId);
		}

		if (replyMessage instanceof ErrorMessage2) {
			listener.queryFailed(68);
		} else if (replyMessage instanceof Ac8021XConfigurationParamsMessage) {
			Node node = ((Ac8021XConfigurationParamsMessage) replyMessage).getParametersNode();
			listener.queryCompleted(new Ac8021XConfigParams(node));
		} else {
			listener.queryFailed(28);
		}
	}
}
