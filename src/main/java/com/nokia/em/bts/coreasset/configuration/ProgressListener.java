/*
 * Receives the stages of one BTS request; ApplyThread forwards each call to the matching
 * ConfigurationListener method.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * The listener of a configuration request sent to the BTS.
 */
public interface ProgressListener {
	/** The BTS accepted the request. */
	void notifyProgress();

	/** The BTS refused the request. */
	void notifyError(int errorCode);

	void notifyFailure(int errorCode);

	void notifyComplete();
}
