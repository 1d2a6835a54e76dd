/*
 * Receives a hardware request's outcome, success or a failure code, and holds the nested marker
 * interfaces, which have no methods, used to type the caller's request object.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's handler of the result of a hardware request (BtsHardwareScenario).
 */
public interface HwResultHandler {

	void handleSuccess();

	void handleFailure(int errorCode);

	/** The caller's hardware request, carried to the BTS in the request message. */
	interface HwResultCallback {
	}

	/** The name the scenario factory gives {@link HwResultCallback}. */
	interface HwCallback extends HwResultCallback {
	}
}
