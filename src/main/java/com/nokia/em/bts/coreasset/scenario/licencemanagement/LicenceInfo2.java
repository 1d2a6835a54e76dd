/*
 * Read-only view of a licence pairing its information with its settings; Licence implements it.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * A feature licence of the BTS as the licence listener gets it.
 */
public interface LicenceInfo2 {

	LicenceInfo getLicenceInfo();

	LicenceSettings getLicenceSettings();
}
