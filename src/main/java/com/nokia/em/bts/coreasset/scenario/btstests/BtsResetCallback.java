package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * The caller's callback of the reset scenarios.
 */
public interface BtsResetCallback extends BtsController {
}
