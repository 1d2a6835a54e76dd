package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * The caller's listener of the test initialisation and of the test runs.
 */
public interface BtsTestListener extends TestContext {
}
