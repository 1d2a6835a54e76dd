/*
 * Receives the single outcome of a hardware state query: success, or failure with a code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's listener of a hardware state query (HwCommandScenario).
 */
public interface HwCommand {

	void stateQuerySucceeded();

	void stateQueryFailed(int errorCode);
}
