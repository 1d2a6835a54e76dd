/*
 * One class serves two forms. The (id, type) constructor sets only type, while the BTS
 * constructors set btsId, target and mode, and option too in the five-argument form. Fields a form
 * leaves out keep -1 or null.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: either a request of the given type, or one for a BTS, a target and an option. */
public class BtsRequest extends MasterMessage {
	private int type = -1;
	private int btsId = -1;
	private String target;
	private int option = -1;
	private BtsMessage.MessageTarget mode;

	public BtsRequest(int id, int type) {
		super(id);
		this.type = type;
	}

	public BtsRequest(int id, int btsId, String target, BtsMessage.MessageTarget mode) {
		super(id);
		this.btsId = btsId;
		this.target = target;
		this.mode = mode;
	}

	public BtsRequest(int id, int btsId, String target, int option, BtsMessage.MessageTarget mode) {
		// Chains to the four-argument constructor first, so option is the only field this form
		// adds.
		this(id, btsId, target, mode);
		this.option = option;
	}

	public final int getType() {
		return type;
	}

	public final int getBtsId() {
		return btsId;
	}

	public final String getTarget() {
		return target;
	}

	public final int getOption() {
		return option;
	}

	public final BtsMessage.MessageTarget getMode() {
		return mode;
	}
}
