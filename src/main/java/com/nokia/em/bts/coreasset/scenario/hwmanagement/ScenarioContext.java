package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's context of an attribute request, carried to the BTS in the request message (HwRequestScenario).
 */
public interface ScenarioContext {
}
