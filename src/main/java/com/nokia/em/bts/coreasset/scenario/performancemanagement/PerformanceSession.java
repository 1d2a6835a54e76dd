/*
 * Shared state between the caller, which sets schedule, spec and connection, and the
 * PerformanceScenario threads, which read them and record their scenario id; every access is
 * synchronized so both sides see the latest values.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * What the performance scenarios of one scenario factory share: the schedule and spec set last, and the
 * BTS scenario running, which reset() interrupts when the factory moves to a new connection.
 */
public class PerformanceSession {
	private BtsConnection connection;
	private PerformanceSchedule schedule;
	private PerformanceSpec spec;
	/**
	 * -1 means no scenario is running; reset only interrupts when the id is above -1.
	 */
	private int scenarioId = -1;

	public PerformanceSession(BtsConnection connection) {
		this.connection = connection;
	}

	public synchronized void setConnection(BtsConnection connection) {
		this.connection = connection;
	}

	/** Interrupts the running scenario and forgets the schedule and spec. */
	public synchronized void reset() {
		if (scenarioId > -1) {
			// Uses the connection set last, so after setConnection the interrupt goes through the
			// new connection.
			connection.interruptScenario(scenarioId);
		}
		scenarioId = -1;
		schedule = null;
		spec = null;
	}

	synchronized void setScenarioId(int scenarioId) {
		this.scenarioId = scenarioId;
	}

	synchronized PerformanceSchedule getSchedule() {
		return schedule;
	}

	public synchronized void setSchedule(PerformanceSchedule schedule) {
		this.schedule = schedule;
	}

	synchronized PerformanceSpec getSpec() {
		return spec;
	}

	public synchronized void setSpec(PerformanceSpec spec) {
		this.spec = spec;
	}
}
