/*
 * Carries one antenna alignment request: the message id for the superclass, an antenna id, tilt
 * and azimuth, and a boxed frequency and byte array that may be null. Values are stored as given,
 * without range checks.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: aligns an antenna by tilt and azimuth, or by frequency and data. */
public class AntennaAlignmentMessage extends MasterMessage {
	private int antennaId;
	private Float frequency;
	private Byte[] data;
	private float tilt;
	private float azimuth;

	public AntennaAlignmentMessage(int id, int antennaId, Float frequency, Byte[] data, float tilt, float azimuth) {
		super(id);
		this.antennaId = antennaId;
		this.frequency = frequency;
		this.data = data;
		this.tilt = tilt;
		this.azimuth = azimuth;
	}

	public final int getAntennaId() {
		return antennaId;
	}

	public final Float getFrequency() {
		return frequency;
	}

	/**
	 * Returns the caller's array itself, not a copy, so later changes to it show through here.
	 */
	public final Byte[] getData() {
		return data;
	}

	public final float getTilt() {
		return tilt;
	}

	public final float getAzimuth() {
		return azimuth;
	}
}
