/*
 * Carries an antenna id, a mode string, an azimuth and the target unit, with the id passed to the
 * superclass. Every value is stored exactly as given, with no check on the mode text or the
 * azimuth range.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: sets an antenna's mode and azimuth. */
public class AntennaConfigMessage extends MasterMessage {
	private int antennaId;
	private String mode;
	private float azimuth;
	private BtsMessage.MessageTarget target;

	public AntennaConfigMessage(int id, int antennaId, String mode, float azimuth, BtsMessage.MessageTarget target) {
		super(id);
		this.antennaId = antennaId;
		this.mode = mode;
		this.azimuth = azimuth;
		this.target = target;
	}

	public final int getAntennaId() {
		return antennaId;
	}

	public final String getMode() {
		return mode;
	}

	public final float getAzimuth() {
		return azimuth;
	}

	public final BtsMessage.MessageTarget getTarget() {
		return target;
	}
}
