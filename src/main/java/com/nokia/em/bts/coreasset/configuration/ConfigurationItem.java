/*
 * A numbered configuration item of the site. Besides the ConfigVisitor contract it exposes service
 * settings, an offset and limit, the cells and relations it holds, its parent node and site, and
 * the scenarios that create it in the BTS.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.List;

/**
 * A numbered configuration item of the site, with its cells and relations.
 */
public interface ConfigurationItem extends ConfigVisitor {
	/**
	 * SiteModel files items under this number, so an item added with a number already present is
	 * merged into the stored one.
	 */
	int getNumber();

	void updateNumber(int number);

	ConfigurableNode getParent();

	int getServiceType();

	int getPollInterval();

	int getDataMode();

	int getRetryCount();

	String getLabel();

	int getOffset();

	void updateOffset(int offset);

	int getLimit();

	int[] getValues();

	/** Creates the item's scenario in the BTS at the priority given; the listener hears the outcome. */
	void startCreateScenario(ConfigurationListener listener, int priority);

	/** As startCreateScenario, for the BTS unit. */
	void startCreateBtsScenario(ConfigurationListener listener, int priority);

	SiteModel getSite();

	void setSite(SiteModel site);

	/** A writable copy. */
	ConfigurationItem cloneConfiguration();

	List<Integer> getCellIds();

	List<Cell> getCells();

	List<Cell> getCellObjects();

	void addCell(Cell cell);

	void removeCell(Cell cell);

	void removeCellById(int cellId);

	Cell getCellById(int cellId);

	Cell findCellByName(String name);

	List<Integer> getRelationIds();

	List<Relation> getRelations();

	void addRelation(Relation relation);

	void removeRelation(Relation relation);

	void removeRelationById(int relationId);

	Relation getRelationById(int relationId);

	void clearAll();
}
