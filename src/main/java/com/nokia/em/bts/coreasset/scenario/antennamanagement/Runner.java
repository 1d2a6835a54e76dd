/*
 * Adapts the alignment, tilt and range scenarios to BackgroundTask: each package-private
 * constructor captures the scenario's execute() as the work, plus a done action that deletes its
 * scenarioId and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import java.util.concurrent.Callable;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs an antenna scenario's work in the background, then frees its BTS scenario.
 */
class Runner extends BackgroundTask {

	private final Callable<Object> work;
	private final Runnable done;

	private Runner(Callable<Object> work, Runnable done) {
		this.work = work;
		this.done = done;
	}

	Runner(AntennaAlignmentScenario scenario) {
		// scenarioId is read when the done action runs, not when the Runner is built, so it sees
		// the id that execute() stored.
		this(scenario::execute, () -> {
			scenario.connection.deleteScenario(scenario.scenarioId);
			scenario.started = false;
		});
	}

	Runner(AntennaTiltScenario scenario) {
		this(scenario::execute, () -> {
			scenario.connection.deleteScenario(scenario.scenarioId);
			scenario.started = false;
		});
	}

	Runner(AntennaRangeScenario scenario) {
		this(scenario::execute, () -> {
			scenario.connection.deleteScenario(scenario.scenarioId);
			scenario.started = false;
		});
	}

	@Override
	protected Object execute() throws Exception {
		return work.call();
	}

	@Override
	protected void cleanup() {
		done.run();
	}
}
