package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * The caller's listener of a cabinet test.
 */
public interface CabinetTestListener extends ScenarioCallback {
}
