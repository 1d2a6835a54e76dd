package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * The caller's data of an RF test: one step of it.
 */
public interface RfTestData extends ScenarioStep {
}
