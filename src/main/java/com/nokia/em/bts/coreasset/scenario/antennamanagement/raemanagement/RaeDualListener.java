package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * The caller's listener of RaeDualScenario.
 */
public interface RaeDualListener extends StatusListener
{
}
