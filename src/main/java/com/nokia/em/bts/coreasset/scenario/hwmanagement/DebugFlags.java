package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's flags of a hardware state query, carried to the BTS in the request message (HwCommandScenario).
 */
public interface DebugFlags {
}
