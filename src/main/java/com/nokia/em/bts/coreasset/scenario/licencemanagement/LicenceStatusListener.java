package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Hears how a licence scenario goes: the licences read from the BTS, or a status code.
 */
public interface LicenceStatusListener {

	/** The BTS's licences have been read. */
	void notifyFlags(LicenceInfo2[] licences);

	/** Reading the licences ended with the status given. */
	void notifyStatus(int status);

	/** The BTS has started to take the licence file given. */
	void updatingStarted(String filePath);

	/** The BTS has taken the licence file given. */
	void updatingReady(String filePath);

	/** The BTS refused the licence file given. */
	void requestRejected(String filePath);

	/** Downloading the licence file given ended with the status given. */
	void statusChanged(String filePath, int status);
}
