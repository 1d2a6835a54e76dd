package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * The caller's listener of RaeQueryScenario.
 */
public interface RaeQueryListener extends BtsActionHandler
{
}
