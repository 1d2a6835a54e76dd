/*
 * Configuration manager for one BTS connection: unit handling comes from UnitConfigManager, and
 * requests go through its own BtsActionHandler, which runs them one at a time. The site it returns
 * is the static one in Bts, shared by every manager.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.BtsIdentity;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/**
 * The configuration manager that BtsFactory hands out for a BTS connection.
 */
public class BTSConfigurationManagerImpl extends UnitConfigManager implements ConfigSource {
	private final BtsActionHandler handler;

	private final BtsIdentity btsIdentity;

	public BTSConfigurationManagerImpl(BtsConnection connection, TimeZoneListener timeZoneListener) {
		// With no identity given, getBtsIdentity returns null.
		this(connection, timeZoneListener, null);
	}

	/** The time-zone listener hears the BTS's time-zone changes. */
	public BTSConfigurationManagerImpl(BtsConnection connection, TimeZoneListener timeZoneListener, BtsIdentity btsIdentity) {
		super(connection);
		this.btsIdentity = btsIdentity;
		handler = new BtsActionHandler(connection);
		// Only a BTSConnectionImpl takes time-zone listeners; with any other connection the
		// listener is never registered and hears nothing.
		if (connection instanceof BTSConnectionImpl) {
			((BTSConnectionImpl) connection).addTimeZoneChangeListener(timeZoneListener);
		}
	}

	@Override
	public BtsConnection getBTSConnection() {
		return connection;
	}

	@Override
	public BtsIdentity getBtsIdentity() {
		return btsIdentity;
	}

	@Override
	public SiteModel getSite() {
		return Bts.getSite();
	}

	@Override
	public boolean request(ConfigVisitor configuration, ProgressListener listener, boolean flagged) {
		// Sends the configuration's XML; false from the handler means a request of this manager is
		// still running and nothing was sent.
		return handler.start(configuration.toXmlString(), listener, flagged);
	}
}
