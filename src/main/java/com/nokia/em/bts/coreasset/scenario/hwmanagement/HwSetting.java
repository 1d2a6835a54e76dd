/*
 * Receives the outcome of a hardware setting run: success, or failure with a code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's listener of a hardware setting scenario (InterruptibleHardwareScenario).
 */
public interface HwSetting {

	void onSuccess();

	void onFailure(int errorCode);
}
