/*
 * Callbacks for changes to a configuration object (changed, done, range updated, range changed)
 * and for the result of a unit's synchronisation.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * The caller's listener of a configuration object, and of the synchronisation of a unit.
 */
public interface ConfigListener {
	void configurationChanged(ConfigVisitor configuration);

	void configurationDone();

	void rangeUpdated(int actualRangeFrom, int actualRangeTo);

	void rangeChanged(int oldMin, int newMin);

	void onSyncCompleted();

	void onSyncFailed(int errorCode);
}
