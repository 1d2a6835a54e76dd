/*
 * Links a BTS connection to the site model and the unit nodes, and is the path by which
 * configuration is sent to the BTS. ApplyThread calls request in a loop and sleeps 100 ms after
 * each refusal, so returning false instead of waiting is what lets it retry.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.BtsIdentity;
import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * The configuration manager of a BTS: the source of its configuration objects.
 */
public interface ConfigSource {
	BtsConnection getBTSConnection();

	/** The BTS this manager handles (null: not given). */
	BtsIdentity getBtsIdentity();

	/** The site's configuration: items, cells and relations. */
	SiteModel getSite();

	/** The configuration node of the unit, made on first use; its listeners hear of its synchronisation. */
	ConfigurableNode getConfigurationManager(int unitId);

	/** Synchronises the unit's configuration with the BTS. */
	void synchronizeUnit(int unitId);

	/**
	 * Sends the configuration (its XML) to the BTS, the flagged form when flagged is set, unless a request of this
	 * manager is running.
	 *
	 * @return false if a request is running: nothing is sent.
	 */
	boolean request(ConfigVisitor configuration, ProgressListener listener, boolean flagged);
}
