package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * The caller's listener of the GPS management message scenario.
 */
public interface GpsScenarioListener extends GpsCallback {
}
