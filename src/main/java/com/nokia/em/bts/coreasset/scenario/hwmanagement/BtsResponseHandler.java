/*
 * Reports, per object id, whether a hardware disable or enable succeeded or failed with an error
 * code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's handler of a hardware toggle scenario (HwToggleScenario).
 */
public interface BtsResponseHandler {

	void disableSucceeded(int objectId);

	void disableFailed(int objectId, int errorCode);

	void enableSucceeded(int objectId);

	void enableFailed(int objectId, int errorCode);
}
