package com.nokia.em.bts.coreasset.configuration;

/**
 * Settings shared by the configuration package and BtsFactory.
 */
public class ConfigurationSettings {
	/** Control flag that BtsFactory reads and counts (0: off). */
	public static int controlFlag;
}
