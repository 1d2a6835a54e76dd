/*
 * Common contract of the site's configuration objects: a type given by index, an identity given by
 * value, string properties, an XML form, and listeners to notify.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import com.nokia.em.bts.rp.master.BtsIdentity;

/**
 * A configuration object of the site: its type (index), its id (value), its properties and its listeners.
 */
public interface ConfigVisitor {
	Vector<ConfigListener> getListeners();

	/**
	 * Cell returns a copy attached to no source.
	 */
	Object toObject();

	Iterator<String> keys();

	String getProperty(String key);

	Map<String, String> getProperties();

	void setProperty(String key, String value);

	void putProperty(String key, String value);

	void setProperties(Map<String, String> properties);

	void putAllProperties(Map<String, String> properties);

	boolean isWritable();

	String toXmlString();

	BtsIdentity getRatType();

	void addListener(ConfigListener listener);

	void removeListener(ConfigListener listener);

	/**
	 * SiteModel.add calls this on an already stored object after merging a newcomer into it.
	 */
	void notifyChanged();

	void notifyDone();

	void notifyUpdated(int actualRangeFrom, int actualRangeTo);

	void notifyRangeChanged(int oldMin, int newMin);

	int getIndex();

	void setIndex(int index);

	/**
	 * SiteModel files cells and relations under this value; configuration items are filed by
	 * number instead.
	 */
	int getValue();

	void updateValue(int value);

	void clearListeners();
}
