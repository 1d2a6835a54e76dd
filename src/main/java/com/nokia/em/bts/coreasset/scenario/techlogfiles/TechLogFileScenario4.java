/*
 * Runs one tech log file list request on the base scenario's connection and reports the outcome to
 * a TechLogKind. runScenario() opens a scenario and sends CreateScenarioMessage2 with the base
 * class's name and destination. It then waits for one answer and reports either a failure code or
 * the filtered entries. Its boolean result says which of the two happened.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the BTS for the tech log files of a scenario named after the requester, and tells the caller's
 * TechLogKind those whose state code is one of the ids given (all without ids).
 */
public class TechLogFileScenario4 extends BaseTechLogScenario
{
	private final TechLogKind kind;

	public TechLogFileScenario4(BtsConnection connection, TechLogKind kind, String requester, MessageTarget target)
	{
		super(connection, requester, target);
		this.kind = kind;
	}

	public TechLogFileScenario4(BtsConnection connection, TechLogKind kind, MessageTarget target, String requester,
			List<Integer> codes)
	{
		super(connection, target, requester, codes);
		this.kind = kind;
	}

	@Override
	protected Object runScenario()
	{
		if (BtsFactory.isSnapshotMode())
		{
			// In snapshot mode no scenario is created or sent, and the kind only gets 85.
			kind.onFailure(85);
			return false;
		}
		scenarioId = connection.createScenario();
		connection.sendToBTS(new CreateScenarioMessage2(scenarioId, name, destination));
		// Waits at most 60000 ms, one minute, for the single answer.
		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
		if (!(response instanceof TechLogFileListMessage))
		{
			// Any answer other than a file list is turned into a failure code by TechLogFileUtil.
			kind.onFailure(TechLogFileUtil.failureCode(response));
			return false;
		}
		List<TechLogEntry> entries = new ArrayList<TechLogEntry>();
		for (TechLogEntry entry : ((TechLogFileListMessage) response).getEntries())
		{
			// An empty id list keeps every entry; otherwise only listed codes pass, so ids [37]
			// keep only entries with code 37.
			if (messageIds.isEmpty() || messageIds.contains(entry.getCode()))
				entries.add(entry);
		}
		kind.onEntries(entries);
		return true;
	}
}
