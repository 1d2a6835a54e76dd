/*
 * Gives access to the listeners that hear of one unit's synchronisation.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Vector;

/**
 * The configuration of one unit of the BTS: its listeners hear of the unit's synchronisation.
 */
public interface BtsConfigurationManager {
	Vector<ConfigListener> getListeners();
}
