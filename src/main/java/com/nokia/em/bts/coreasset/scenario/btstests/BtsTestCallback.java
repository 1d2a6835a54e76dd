package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * The caller's callback of the BTS test scenarios.
 */
public interface BtsTestCallback extends ScenarioReporter {
}
