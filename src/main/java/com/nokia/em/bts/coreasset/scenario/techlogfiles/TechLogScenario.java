/*
 * Adapts the factory's argument order to TechLogFileScenario3, which takes pendingNames before
 * active. When retryAtOnce is set it replaces the superclass's poll interval with zero; without it
 * the superclass's own interval stays.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * The tech log fetch of the Scenario2 factory: a TechLogFileScenario3 that fetches the tech logs named (all
 * without names); with retryAtOnce a failed download is tried again without a pause.
 */
public class TechLogScenario extends TechLogFileScenario3
{
	public TechLogScenario(BtsConnection connection, TechLogTarget tracker, FileTransferListener2 listener,
			String logPath, String reportName, boolean active, List<String> pendingNames, boolean retryAtOnce,
			MessageTarget target)
	{
		super(connection, tracker, listener, logPath, reportName, pendingNames, active, target);
		if (retryAtOnce)
			setPollInterval(0);
	}

	public TechLogScenario(BtsConnection connection, TechLogTarget tracker, FileTransferListener2 listener,
			String logPath, String reportName, boolean active, boolean retryAtOnce, MessageTarget target)
	{
		// An empty list of names stands for every tech log, as the class comment says; each
		// instance gets a fresh list, so no list is shared.
		this(connection, tracker, listener, logPath, reportName, active, new ArrayList<String>(), retryAtOnce, target);
	}
}
