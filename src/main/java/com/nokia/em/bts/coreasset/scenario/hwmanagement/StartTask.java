/*
 * Background task that holds exactly one of two scenario kinds, the other field being null.
 * execute runs whichever scenario was given, and cleanup acts only for HwNameScenario, deleting
 * its scenario id and clearing running.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a BtsHardwareScenario or a HwNameScenario in the background; the latter's scenario is deleted when it ends.
 */
class StartTask extends BackgroundTask {

	private final BtsHardwareScenario hardware;
	private final HwNameScenario named;

	StartTask(BtsHardwareScenario owner) {
		hardware = owner;
		named = null;
	}

	StartTask(HwNameScenario owner) {
		hardware = null;
		named = owner;
	}

	@Override
	protected Object execute() {
		// hardware is checked first; a task built for a named scenario has it set to null.
		return hardware != null ? hardware.execute() : named.execute();
	}

	@Override
	protected void cleanup() {
		// A BtsHardwareScenario gets no cleanup from this task.
		if (named != null) {
			named.connection.deleteScenario(named.scenarioId);
			named.running = false;
		}
	}
}
