/*
 * Receives the outcome of a hardware request: success, or failure with a code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's callback of a hardware request (HwRequestScenario2).
 */
public interface HwPort {

	void requestSucceeded();

	void requestFailed(int errorCode);
}
