/*
 * Holds the antenna id and target unit of a type query beside the superclass message id. Both are
 * fixed at construction and read back unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: asks for an antenna's type. */
public class AntennaTypeMessage extends MasterMessage {
	private int antennaId;
	private BtsMessage.MessageTarget target;

	public AntennaTypeMessage(int id, int antennaId, BtsMessage.MessageTarget target) {
		super(id);
		this.antennaId = antennaId;
		this.target = target;
	}

	public final int getAntennaId() {
		return antennaId;
	}

	public final BtsMessage.MessageTarget getTarget() {
		return target;
	}
}
