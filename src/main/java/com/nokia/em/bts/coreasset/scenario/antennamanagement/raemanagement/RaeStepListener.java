package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * The caller's listener of RaeStepScenario.
 */
public interface RaeStepListener extends StatusListener
{
}
