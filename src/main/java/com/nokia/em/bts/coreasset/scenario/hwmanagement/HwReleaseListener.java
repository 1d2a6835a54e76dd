/*
 * Receives the outcome of a release run: success, or failure with a code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's listener of a release scenario (HwReleaseScenario).
 */
public interface HwReleaseListener {

	void onSuccess();

	void onFailure(int errorCode);
}
