/*
 * Receives an object state and result texts from a hardware action.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's handler of a hardware action scenario (HwActionScenario).
 */
public interface HwActionHandler {

	void onObjectState(String objectState);

	void onResult(String result);
}
