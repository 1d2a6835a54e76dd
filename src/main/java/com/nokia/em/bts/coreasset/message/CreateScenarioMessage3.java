/*
 * Holds the configuration number, scenario type and priority beside the message id, with an
 * optional target unit. The values are stored as given, without range checks.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: creates a configuration scenario of a type and priority for a numbered configuration. */
public class CreateScenarioMessage3 extends MasterMessage {
	private int number;
	private int type;
	private int priority;
	private BtsMessage.MessageTarget target;

	/**
	 * This form leaves target null; the five-argument constructor is needed to name a unit.
	 */
	public CreateScenarioMessage3(int id, int number, int type, int priority) {
		super(id);
		this.number = number;
		this.type = type;
		this.priority = priority;
	}

	public CreateScenarioMessage3(int id, int number, int type, int priority, BtsMessage.MessageTarget target) {
		this(id, number, type, priority);
		this.target = target;
	}

	public final int getNumber() {
		return number;
	}

	public final int getType() {
		return type;
	}

	public final int getPriority() {
		return priority;
	}

	public final BtsMessage.MessageTarget getTarget() {
		return target;
	}
}
