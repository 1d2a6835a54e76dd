/*
 * Keeps three concurrent maps, with items keyed by number and cells and relations keyed by value.
 * Every add and remove goes through mapOf and keyOf, so the object's type decides both the map and
 * the key. Adding under a key already present merges into the stored object, so references held
 * elsewhere stay valid.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configuration of a site: its configuration items (by number), cells and relations (by id).
 */
public class SiteModel implements SiteView {
	private final Map<Integer, Object> items = new ConcurrentHashMap<Integer, Object>();
	private final Map<Integer, Object> cells = new ConcurrentHashMap<Integer, Object>();
	private final Map<Integer, Object> relations = new ConcurrentHashMap<Integer, Object>();

	public ConfigurationItem getItem(int number) {
		return (ConfigurationItem) items.get(number);
	}

	/** The items, ordered by number. */
	@SuppressWarnings("unchecked")
	public List<ConfigurationItem> getItems() {
		// Builds a new list on each call and sorts it with OrderByValueComparator; changing the
		// list leaves the maps untouched.
		List<ConfigurationItem> list = new ArrayList<ConfigurationItem>();
		for (Object item : items.values()) {
			list.add((ConfigurationItem) item);
		}
		Collections.sort(list, new OrderByValueComparator());
		return list;
	}

	public Cell getCell(int cellId) {
		return (Cell) cells.get(cellId);
	}

	@Override
	public Cell findCell(int cellId) {
		return getCell(cellId);
	}

	public Relation getRelation(int relationId) {
		return (Relation) relations.get(relationId);
	}

	public SiteView getSiteView() {
		return this;
	}

	/** Adds an item, cell or relation; one already standing under its key takes over its values. */
	public void add(AbstractConfiguration configuration) {
		// putIfAbsent makes check and insert one atomic step. Example: adding Cell 7 named "B"
		// while Cell 7 "A" is stored returns the old cell, which takes the name "B" and the new
		// properties and notifies its listeners; the new object is not stored.
		AbstractConfiguration old = (AbstractConfiguration) mapOf(configuration).putIfAbsent(keyOf(configuration), configuration);
		// Adding the very same object again changes nothing.
		if (old != null && old != configuration) {
			old.apply(configuration);
			old.notifyChanged();
		}
	}

	public void remove(AbstractConfiguration configuration) {
		// Removes whatever is stored under the key, even a different object with the same key.
		mapOf(configuration).remove(keyOf(configuration));
	}

	private Map<Integer, Object> mapOf(AbstractConfiguration configuration) {
		// Anything that is neither a configuration item nor a Cell goes to the relations map.
		return configuration instanceof ConfigurationItem ? items : configuration instanceof Cell ? cells : relations;
	}

	private static int keyOf(AbstractConfiguration configuration) {
		return configuration instanceof ConfigurationItem ? ((ConfigurationItem) configuration).getNumber() : configuration.getValue();
	}
}
