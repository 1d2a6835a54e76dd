package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Hears the outcome of the GPS management message scenario.
 */
public interface GpsCallback {

    /** The BTS has initialised its GPS. */
    void gpsInitialized();

    /** The scenario failed with the code given. */
    void error(int code);
}
