/*
 * Selects which quantity a RaeOperationRequest or RaeDualRequest acts on.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * What a remote antenna extension command moves.
 */
public enum RaeOperation
{
	TILT,
	AZIMUTH
}
