/*
 * Holds only the antenna id to query, beside the message id passed to the superclass.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: queries the settings of an antenna. */
public class CoreAssetSettings extends MasterMessage {
	private int antennaId;

	public CoreAssetSettings(int id, int antennaId) {
		super(id);
		this.antennaId = antennaId;
	}

	public final int getAntennaId() {
		return antennaId;
	}
}
