/*
 * Downloads one file named by a FileInfo for a running tech log scenario, trying up to
 * MAX_ATTEMPTS times. It then hands the result to the TransferThread and answers the BTS with a
 * FileListRequest for that file. cancel() may be called from another thread: it stops further
 * attempts, aborts the current transfer and suppresses the answer. isDone() becomes true only
 * after run() has finished.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

import java.io.File;

/**
 * Fetches one tech log file for TechLogFileScenario2 (at most three tries, pollInterval ms apart), hands it
 * to the transfer thread and tells the BTS how the fetch went (status 37: failed).
 */
class FileTransferTask implements Runnable
{
	private static final int MAX_ATTEMPTS = 3;
	private final BtsConnection connection;
	private final FileInfo fileInfo;
	private final TransferThread thread;
	private final FileTransferListener2 listener;
	private final int scenarioId;
	private final int pollInterval;
	private volatile FileTransfer transfer;
	private volatile boolean cancelled;
	private volatile boolean done;

	FileTransferTask(BtsConnection connection, FileInfo fileInfo, TransferThread thread,
			FileTransferListener2 listener, int scenarioId, int pollInterval)
	{
		this.connection = connection;
		this.fileInfo = fileInfo;
		this.thread = thread;
		this.listener = listener;
		this.scenarioId = scenarioId;
		this.pollInterval = pollInterval;
	}

	@Override
	public void run()
	{
		File file = null;
		for (int i = 0; i < MAX_ATTEMPTS && !cancelled; i++)
		{
			try
			{
				transfer = connection.getFileTransferFactory().createFileTransfer();
				transfer.setFileInfo(fileInfo);
				file = transfer.download(listener);
				// Only a non-empty file ends the tries early; an empty file or a
				// FileTransferException leads to another try after the pause.
				if (file.length() > 0)
					break;
			}
			catch (FileTransferException e)
			{
				TechLogFileUtil.reportFailure(connection, scenarioId, fileInfo.getName(), e);
			}
			try
			{
				Thread.sleep(pollInterval);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the tries at once but still reports and answers below.
				break;
			}
		}
		FileListRequest answer = TechLogFileUtil.createRequest(scenarioId, fileInfo.getName());
		// file is null only when every try threw; a zero-length file also counts as failed.
		boolean failed = file == null || file.length() == 0;
		try
		{
			// The file is added even when null or empty, and a DiskSpaceException from the thread
			// also marks the answer failed.
			thread.addFile(new TransferredFile(TechLogFileUtil.sanitize(fileInfo.getName()), file));
		}
		catch (DiskSpaceException e)
		{
			failed = true;
		}
		if (failed)
			answer.setStatus(37);
		// A cancelled task still hands over its file but sends no answer to the BTS.
		if (!cancelled)
			connection.sendToBTS(answer);
		done = true;
	}

	void cancel()
	{
		cancelled = true;
		if (transfer != null)
			transfer.cancel();
	}

	boolean isDone()
	{
		return done;
	}
}
