/*
 * Each attempt opens a fresh scenario id, sends a ScenarioCreateRequest with no names, waits up to
 * sixty seconds and deletes the id again. start runs the attempts on a BackgroundTask, and running
 * blocks a second start until cleanup clears it. After the last attempt, a file list goes to
 * onFileListFailed or onFileListReady depending on its codes, and any other answer goes to
 * onError.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCreateRequest;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.ArrayList;

/**
 * Asks the BTS for all its tech log files (an empty list of names) and tells the caller's TechLogRequest.
 * While the BTS is busy or not every file is ready, it asks again, at most three times, ten seconds apart.
 */
public class TechLogRetryScenario implements Scenario
{
	private static final int MAX_ATTEMPTS = 3;
	private static final long RETRY_DELAY_MS = 10000L;
	private final BtsConnection connection;
	private final TechLogRequest request;
	private final MessageTarget target;
	private boolean running;

	public TechLogRetryScenario(BtsConnection connection, TechLogRequest request, MessageTarget target)
	{
		this.connection = connection;
		this.request = request;
		this.target = target;
	}

	@Override
	public void start()
	{
		// Rejects a start while a previous run's task has not cleaned up.
		if (running)
			throw new IllegalStateException();
		running = true;
		new BackgroundTask()
		{
			@Override
			protected Object execute() throws Exception
			{
				return runScenario();
			}

			@Override
			protected void cleanup()
			{
				running = false;
			}
		}.start();
	}

	Object runScenario() throws InterruptedException
	{
		if (BtsFactory.isSnapshotMode())
		{
			request.onFailure(85);
			return false;
		}
		BtsMessage response = ask();
		// The attempt count starts at 1 for the first ask, so with three attempts at most two more
		// asks follow, each after a ten-second sleep: up to twenty seconds of waiting on top of
		// the answer timeouts.
		for (int attempt = 1; attempt < MAX_ATTEMPTS && notReady(response); attempt++)
		{
			Thread.sleep(RETRY_DELAY_MS);
			response = ask();
		}
		if (response instanceof TechLogFileListMessage)
		{
			TechLogFileListMessage list = (TechLogFileListMessage) response;
			// A list that is still not fully ready after the last attempt is reported as failed,
			// with its entries.
			if (list.hasNonSpecialCode())
				request.onFileListFailed(list.getEntries());
			else
				request.onFileListReady(list.getEntries());
			return true;
		}
		request.onError(TechLogFileUtil.failureCode(response));
		return false;
	}

	private BtsMessage ask()
	{
		int scenarioId = connection.createScenario();
		connection.sendToBTS(new ScenarioCreateRequest(scenarioId, new ArrayList<TechLogEntry>(), target));
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		connection.deleteScenario(scenarioId);
		return response;
	}

	private static boolean notReady(BtsMessage response)
	{
		// && binds tighter than ||, so any ErrorMessage2 counts as not ready, but a list counts
		// only when it carries a non-special code.
		return response instanceof ErrorMessage2 || response instanceof TechLogFileListMessage
				&& ((TechLogFileListMessage) response).hasNonSpecialCode();
	}
}
