/*
 * On each timer tick, tells the BTS the transfer is still going by sending a FileTransferStatus
 * over the scenario's connection. Both the connection and the id are read from the scenario when
 * the timer fires, so a changed id is picked up.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.FileTransferStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener that tells the BTS the file transfer of its scenario is still going.
 */
class PollListener implements ActionListener
{
	private final AbstractTechLogFileScenario scenario;

	PollListener(AbstractTechLogFileScenario scenario)
	{
		this.scenario = scenario;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		scenario.btsConnection.sendToBTS(new FileTransferStatus(scenario.scenarioId));
	}
}
