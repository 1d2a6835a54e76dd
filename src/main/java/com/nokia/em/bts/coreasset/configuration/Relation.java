/*
 * A site relation: a labelled value range with bounds, start, end and step, a set of flags, one
 * cell and an ordered list of configuration item slots. It can be applied to the BTS or removed
 * from it asynchronously, and copied for writing.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * A relation of the site: a labelled range that holds configuration items (its slots) and a cell.
 */
public interface Relation extends ConfigVisitor {
	void setLabel(String label);

	String getLabel();

	int getLowerBound();

	int getUpperBound();

	int getStartValue();

	int getEndValue();

	int getStepValue();

	List<Integer> getIndexes();

	boolean hasFlag(int flag);

	/** Sends the relation to the BTS; the listener hears the outcome. */
	void applyAsync(ConfigurationListener listener);

	/** Removes the relation from the BTS; the listener hears the outcome. */
	void removeAsync(ConfigurationListener listener);

	/** A writable copy. */
	Relation copy();

	void setSlots(List<ConfigurationItem> list);

	void addSlot(ConfigurationItem item);

	void removeSlot(ConfigurationItem item);

	void removeAt(int index);

	ConfigurationItem getSlot(int index);

	List<ConfigurationItem> getSlots();

	void setCell(Cell cell);

	Cell getCell();

	void clearSlots();
}
