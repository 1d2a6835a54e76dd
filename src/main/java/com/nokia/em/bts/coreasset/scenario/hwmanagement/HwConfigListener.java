/*
 * Callbacks for a hardware configuration run: the request was sent, then success or a failure
 * code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's listener of a hardware configuration scenario (HwConfigScenario).
 */
public interface HwConfigListener {

	void onRequestSent();

	void onSuccess();

	void onFailure(int errorCode);
}
