package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * The caller's listener of the licence scenarios.
 */
public interface LicenceListener extends LicenceStatusListener {
}
