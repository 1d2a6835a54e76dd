/*
 * Holds one licence as two separately set parts, its information and its settings, and hands both
 * out through LicenceInfo2 to the licence listener.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * A feature licence of the BTS: its information and its settings.
 */
public class Licence implements LicenceInfo2 {

	/**
	 * Both fields are null until their setters run, and the getters return them unchecked.
	 */
	private LicenceInfo licenceInfo;
	private LicenceSettings licenceSettings;

	public LicenceInfo getLicenceInfo() {
		return licenceInfo;
	}

	public void setLicenceInfo(LicenceInfo licenceInfo) {
		this.licenceInfo = licenceInfo;
	}

	public LicenceSettings getLicenceSettings() {
		return licenceSettings;
	}

	public void setLicenceSettings(LicenceSettings licenceSettings) {
		this.licenceSettings = licenceSettings;
	}
}
