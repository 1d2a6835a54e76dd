/*
 * Holds a reset switch, an identifier string and the destination unit for a hardware management
 * scenario. All are set once in the constructor and read back unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: creates a hardware management scenario on a BTS unit. */
public class CreateScenarioMessage4 extends MasterMessage {
	private boolean reset;
	private String identifier;
	private BtsMessage.MessageTarget destination;

	public CreateScenarioMessage4(int id, boolean reset, String identifier, BtsMessage.MessageTarget destination) {
		super(id);
		this.reset = reset;
		this.identifier = identifier;
		this.destination = destination;
	}

	public final boolean isReset() {
		return reset;
	}

	public final String getIdentifier() {
		return identifier;
	}

	public final BtsMessage.MessageTarget getDestination() {
		return destination;
	}
}
