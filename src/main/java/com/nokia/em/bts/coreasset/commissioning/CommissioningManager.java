package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

/**
 * Reads the BTS's info and sends it the commissioning file.
 */
public interface CommissioningManager {
	/** Asks the BTS for its info; the listener hears the result. */
	void requestBtsInfo(CommissioningListener listener);

	/**
	 * Has the BTS fetch the local file (to the place its info named), then, if sendParseRequest is set, activate it.
	 */
	void transferFile(String localPath, CommissioningListener listener, FileTransferListener2 transferListener,
			boolean sendParseRequest);
}
