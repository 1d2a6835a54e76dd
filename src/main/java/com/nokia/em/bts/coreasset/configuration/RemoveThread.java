/*
 * Runs ApplyThread with the flagged request and, once the BTS completes it, takes the relation out
 * of the site instead of adding it.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Removes a relation from the BTS (the flagged request) and then from the site.
 */
class RemoveThread extends ApplyThread {
	RemoveThread(CoreAssetConfig relation, ConfigurationListener listener) {
		super(relation, listener, true);
	}

	@Override
	void update(SiteModel site) {
		site.remove(relation);
	}
}
