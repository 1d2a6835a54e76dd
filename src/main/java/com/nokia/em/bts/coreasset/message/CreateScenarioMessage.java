/*
 * Carries only the target unit for scenario creation beside the message id, set once in the
 * constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: creates a scenario on a BTS unit. */
public class CreateScenarioMessage extends MasterMessage {
	private BtsMessage.MessageTarget target;

	public CreateScenarioMessage(int id, BtsMessage.MessageTarget target) {
		super(id);
		this.target = target;
	}

	public final BtsMessage.MessageTarget getTarget() {
		return target;
	}
}
