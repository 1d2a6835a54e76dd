/*
 * Carries a configuration value string with an integer type and subtype beside the message id. All
 * three are stored as given and returned unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: a configuration request with a value, a type and a subtype. */
public class ConfigRequestMessage extends MasterMessage {
	private String value;
	private int type;
	private int subtype;

	public ConfigRequestMessage(int id, String value, int type, int subtype) {
		super(id);
		this.value = value;
		this.type = type;
		this.subtype = subtype;
	}

	public final String getValue() {
		return value;
	}

	public final int getType() {
		return type;
	}

	public final int getSubtype() {
		return subtype;
	}
}
