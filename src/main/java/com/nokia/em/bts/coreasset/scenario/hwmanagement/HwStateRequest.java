/*
 * Callbacks that follow a hardware state request from sending through acknowledgement and state
 * changes, with Outcome giving the reason for a failure.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's state handler of a hardware state request, told as the state changes (HwStateScenario).
 */
public interface HwStateRequest {

	/** Why a request failed. */
	enum Outcome {
		TIMEOUT, UNKNOWN
	}

	void requestSent();

	void requestNotAcknowledged();

	void updatesExpected();

	void stateChanged(HwState state);

	void requestFailed(Outcome outcome);
}
