/*
 * Receives the stages of one configuration operation: accepted or rejected first, then success or
 * failure with a code.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * The caller's listener of an asynchronous configuration operation in the BTS.
 */
public interface ConfigurationListener {
	/** The BTS accepted the operation. */
	void onAccepted();

	/** The BTS refused the operation. */
	void onRejected(int errorCode);

	void onSuccess();

	void onFailure(int errorCode);
}
