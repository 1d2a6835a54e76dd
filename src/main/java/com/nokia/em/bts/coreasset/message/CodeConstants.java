/*
 * Holds a scenario name and an optional target unit beside the message id. The two-argument
 * constructor leaves target null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request naming a scenario (to stop, abort or resend it), for a BTS unit. */
public class CodeConstants extends MasterMessage {
	/** Control flags the answer parsers read; unset, they check each bound. */
	public static int flag;
	public static int controlFlag;

	private String name;
	private BtsMessage.MessageTarget target;

	public CodeConstants(int id, String name) {
		super(id);
		this.name = name;
	}

	public CodeConstants(int id, String name, BtsMessage.MessageTarget target) {
		// Chains to the name-only constructor, so the id and name are set in one place.
		this(id, name);
		this.target = target;
	}

	public final String getName() {
		return name;
	}

	public final BtsMessage.MessageTarget getTarget() {
		return target;
	}
}
