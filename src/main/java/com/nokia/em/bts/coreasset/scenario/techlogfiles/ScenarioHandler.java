package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

/**
 * The caller's handler of a tech log fetch (TechLogFileScenario2, TechLogFileScenario3): told of the
 * scenario's course, and of each file transfer as its FileTransferListener2.
 */
public interface ScenarioHandler extends FileTransferListener2
{
	/** The BTS has started to hand out its tech log files. */
	void onStart();

	/** The chunk given of the BTS's file list, of the length given. */
	void onChunk(int chunk, int length);

	/** A chunk of the size given of the file given has been received. */
	void onChunk(String filePath, long size);

	/** The bytes of the file given received so far. */
	void onProgress(String filePath, long progress);

	/** The scenario's result code (36: all fetched). */
	void onResult(int result);

	/** The scenario failed with the code given. */
	void onError(int error);

	/** The file given could not be fetched. */
	void onError(String fileName);

	/** The scenario ended on an answer it did not expect, with the code given. */
	void setStatus(int status);

	/** The scenario has been cancelled. */
	void cancel();
}
