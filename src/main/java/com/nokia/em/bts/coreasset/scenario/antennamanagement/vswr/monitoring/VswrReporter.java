package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

/**
 * Told how VSWR monitoring goes.
 */
public interface VswrReporter {
    /** The BTS has started monitoring. */
    void setupSucceeded();

    /** Monitoring could not start: the code given. */
    void setupFailed(int code);

    /** A VSWR value measured. */
    void measurementReceived(float measurement);

    /** The BTS has stopped monitoring. */
    void monitoringFinished();

    /** Stopping failed: the code given (68: the BTS did not confirm in time). */
    void monitoringFailed(int code);

    /** The BTS sent nothing in time. */
    void noResponse();
}
