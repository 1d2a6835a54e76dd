package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

/**
 * The caller's callback of PimMonitor.
 */
public interface PimCallback {
    /** The BTS has started monitoring. */
    void setupSucceeded();

    /** Monitoring could not start: the code given. */
    void setupFailed(int code);

    /** A PIM value measured. */
    void measurementReceived(float measurement);

    /** The BTS has stopped monitoring. */
    void monitoringFinished();

    /** Stopping failed: the code given. */
    void monitoringFailed(int code);

    /** The BTS sent nothing in time. */
    void noResponse();
}
