package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * The caller's listener of RaeOperationScenario.
 */
public interface RaeOperationListener extends StatusListener
{
}
