package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * The caller's callback of the antenna alignment, tilt and range scenarios.
 */
public interface AntennaConfiguration extends ScenarioCallback {
}
