package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

/**
 * The caller's callback of VswrMonitor.
 */
public interface VswrCallback extends VswrReporter {
}
