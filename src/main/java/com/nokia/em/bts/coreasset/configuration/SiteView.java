/*
 * Lets callers find one cell of a site by its numeric id.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Looks up the cells of a site.
 */
public interface SiteView {
	Cell findCell(int cellId);
}
