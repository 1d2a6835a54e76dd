/*
 * Implements CommissioningManager by starting one task per call: BtsInfoTask for the info request,
 * and FileTransferTask for the transfer and, when asked, the parse request. Each task gets this
 * commissioner and reaches its connection, logger and fileInfo through it, so every job of one
 * commissioner works on the same FileInfo object.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

import org.apache.log4j.Logger;

/**
 * The commissioning manager that BtsFactory hands out: runs its jobs as background tasks.
 */
public class Commissioner implements CommissioningManager {
	/** When set, a reply the BTS gives after accepting a request is not used. */
	static boolean skipReply;

	final Logger logger = Logger.getLogger(getClass());

	final BtsConnection connection;

	/** The file the BTS's info named; the commissioning file goes there. */
	FileInfo fileInfo = new FileInfo();

	public Commissioner(BtsConnection connection) {
		this.connection = connection;
	}

	@Override
	public void requestBtsInfo(CommissioningListener listener) {
		new BtsInfoTask(this, listener).start();
	}

	@Override
	public void transferFile(String localPath, CommissioningListener listener, FileTransferListener2 transferListener,
			boolean sendParseRequest) {
		// The local path goes into the shared fileInfo before the task starts, so the task finds
		// it there.
		fileInfo.setLocalPath(localPath);
		new FileTransferTask(this, listener, fileInfo, transferListener, sendParseRequest).start();
	}
}
