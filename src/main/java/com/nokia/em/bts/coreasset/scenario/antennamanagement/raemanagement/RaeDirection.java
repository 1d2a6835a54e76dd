/*
 * Two-valued direction sent with a RaeOperation in RaeOperationScenario's request.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Which way a remote antenna extension operation moves.
 */
public enum RaeDirection
{
	INCREASE,
	DECREASE
}
