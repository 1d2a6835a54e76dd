package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrReporter;

/**
 * The caller's callback of PimMonitor: told how PIM monitoring goes, as VSWR monitoring tells its reporter.
 */
public interface PimCallback extends VswrReporter {
}
