/*
 * Static holder of the one SiteModel the package shares and of the hardware-model flag. The flag
 * is volatile, so a write on one thread is seen by readers on others.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * The BTS as the configuration package sees it: its site and whether its hardware model is ready.
 */
final class Bts {
	private static final SiteModel site = new SiteModel();

	/** Set once a unit of the BTS has been synchronised. */
	static volatile boolean hwModelReady;

	private Bts() {}

	static SiteModel getSite() {
		return site;
	}

	static boolean isHWModelReady() {
		return hwModelReady;
	}
}
