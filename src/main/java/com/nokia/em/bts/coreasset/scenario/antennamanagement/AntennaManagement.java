package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Switches that the antenna scenarios read.
 */
class AntennaManagement {

	/** Unset, a scenario ends at the BTS's first answer. */
	static boolean altMode;
}
