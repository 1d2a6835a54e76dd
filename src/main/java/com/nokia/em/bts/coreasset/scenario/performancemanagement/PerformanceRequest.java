/*
 * Carries a performance file list request to the BTS; the scenario id handed to MasterMessage is
 * the one PerformanceScenario then receives replies on.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Map;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: list the performance data files of the schedule and spec given, for the parser and parameters given. */
public class PerformanceRequest extends MasterMessage {
	/**
	 * All fields are final and set once in the constructor; the schedule, spec and parameters map
	 * are the references the caller passed, not copies, and the getters return them as they are.
	 */
	private final MessageTarget target;
	private final PerformanceSchedule schedule;
	private final PerformanceSpec spec;
	private final String parser;
	private final Map parameters;

	public PerformanceRequest(int scenarioId, MessageTarget target, PerformanceSchedule schedule, PerformanceSpec spec,
			String parser, Map parameters) {
		super(scenarioId);
		this.target = target;
		this.schedule = schedule;
		this.spec = spec;
		this.parser = parser;
		this.parameters = parameters;
	}

	public final MessageTarget getTarget() {
		return target;
	}

	public final PerformanceSchedule getSchedule() {
		return schedule;
	}

	public final PerformanceSpec getSpec() {
		return spec;
	}

	public final String getParser() {
		return parser;
	}

	public final Map getParameters() {
		return parameters;
	}
}
