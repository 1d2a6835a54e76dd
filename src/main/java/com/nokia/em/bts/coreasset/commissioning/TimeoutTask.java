/*
 * Holds a FileTransferTask and one scenario id. Whatever the event, actionPerformed reaches the
 * connection through the task's package-visible commissioner and interrupts that scenario.
 */
package com.nokia.em.bts.coreasset.commissioning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fires when the BTS leaves an activation unanswered: interrupts the scenario, so the task stops waiting.
 */
class TimeoutTask implements ActionListener {
	private final FileTransferTask task;
	private final int scenarioId;

	TimeoutTask(FileTransferTask task, int scenarioId) {
		this.task = task;
		this.scenarioId = scenarioId;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		task.commissioner.connection.interruptScenario(scenarioId);
	}
}
