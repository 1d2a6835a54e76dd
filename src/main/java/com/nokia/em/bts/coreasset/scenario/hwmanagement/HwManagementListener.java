/*
 * Receives the outcome of a hardware management run: success, or failure with a code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's listener of a hardware management scenario (HwManagementScenario).
 */
public interface HwManagementListener {

	void onSuccess();

	void onFailure(int errorCode);
}
