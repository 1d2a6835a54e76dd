/*
 * Callbacks for a hardware reset request: sent, accepted, rejected, completed, or failed with a
 * Result reason.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's callback of a hardware reset request (ScenarioRunner).
 */
public interface HwItem {

	/** Why a request failed. */
	enum Result {
		TIMEOUT, UNKNOWN
	}

	void requestSent();

	void requestAccepted();

	void requestRejected();

	void requestCompleted();

	void requestFailed(Result result);
}
