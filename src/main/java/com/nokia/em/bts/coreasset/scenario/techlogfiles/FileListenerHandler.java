/*
 * Maps ScenarioHandler callbacks onto the FileTransferListener base, which wraps the caller's
 * FileTransferListener2. A start becomes accepted, a result becomes finished, errors and statuses
 * become failed, and cancel becomes cancelled.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

/**
 * A ScenarioHandler that tells the course of a tech log fetch to a caller's FileTransferListener2.
 */
class FileListenerHandler extends FileTransferListener implements ScenarioHandler
{
	FileListenerHandler(FileTransferListener2 listener)
	{
		super(listener);
	}

	@Override
	public void onStart()
	{
		accepted();
	}

	@Override
	public void onChunk(int chunk, int length)
	{
		// Chunk progress becomes a percentage: chunk 3 of length 12 gives 25.0, and a length of
		// zero or less gives 0 instead of dividing by zero.
		progressChanged(length > 0 ? chunk * 100f / length : 0f);
	}

	@Override
	public void onChunk(String filePath, long size)
	{
		progressIndicated(filePath, 0, (int) size);
	}

	@Override
	public void onProgress(String filePath, long progress)
	{
		progressIndicated(filePath, 0, (int) progress);
	}

	@Override
	public void onResult(int result)
	{
		finished(result);
	}

	@Override
	public void onError(int error)
	{
		failed(error);
	}

	@Override
	public void onError(String fileName)
	{
		// No error code is available here, so -1 is passed with the file name as the detail.
		failedWithDetail(-1, fileName);
	}

	@Override
	public void setStatus(int status)
	{
		failed(status);
	}

	@Override
	public void cancel()
	{
		cancelled();
	}
}
