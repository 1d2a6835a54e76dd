package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

/**
 * The caller's callback of the SFP data monitoring.
 */
public interface MonitorCallback {

    /** The monitoring has started on the BTS. */
    void onStarted();

    /** The monitoring could not be started: the error code. */
    void onStartError(int code);

    /** SFP data the BTS has sent. */
    void onNotification(NotificationData data);

    /** The monitoring has stopped on the BTS. */
    void onStopped();

    /** The monitoring could not be stopped: the error code. */
    void onStopError(int code);
}
