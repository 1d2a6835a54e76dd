/*
 * Receives the outcome of each commissioning job: BTS info, file transfer and activation each end
 * in a completion call or in a failure with an error code.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

import java.util.List;

/**
 * The caller's listener of the commissioning manager's jobs.
 */
public interface CommissioningListener {
	/** The BTS's info files (null: none). */
	void onBtsInfoReceived(List<FileInfo> files);

	void onBtsInfoFailed(int errorCode);

	void onFileTransferComplete();

	void onFileTransferFailed(int errorCode);

	void onActivationComplete();

	void onActivationFailed(int errorCode);
}
