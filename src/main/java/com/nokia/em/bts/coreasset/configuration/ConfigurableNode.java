/*
 * A unit node that is both a configuration object and the holder of the unit's listeners,
 * identified by its id.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * A node of the site (a unit of the BTS) that holds cells and configuration items.
 */
public interface ConfigurableNode extends ConfigVisitor, BtsConfigurationManager {
	int getId();
}
