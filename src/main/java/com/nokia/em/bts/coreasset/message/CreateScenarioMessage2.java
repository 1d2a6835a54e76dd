/*
 * Holds a scenario name, an optional description and the target unit beside the message id. Both
 * constructors end in the four-argument one.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: creates a named scenario, with an optional description, on a BTS unit. */
public class CreateScenarioMessage2 extends MasterMessage {
	private String name;
	private String description;
	private BtsMessage.MessageTarget target;

	public CreateScenarioMessage2(int id, String name, BtsMessage.MessageTarget target) {
		// Delegates with a null description, so getDescription returns null when none was given.
		this(id, name, null, target);
	}

	public CreateScenarioMessage2(int id, String name, String description, BtsMessage.MessageTarget target) {
		super(id);
		this.name = name;
		this.description = description;
		this.target = target;
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	public final BtsMessage.MessageTarget getTarget() {
		return target;
	}
}
