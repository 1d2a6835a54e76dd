/*
 * Builds and sends the small answers a file fetch gives the BTS over its connection, and maps an
 * unexpected answer to an error code for the caller's listener. A fetched answer and an abort are
 * both FileListRequest objects that hold a one-name list under the scenario id. An abort is the
 * same request with its status set to -1. A retried failure is a FileTransferStatus instead.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.FileTransferStatus;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListRequest;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Helpers of the file fetching scenarios: the requests that tell the BTS how the fetch of a file went.
 */
public final class TechLogFileUtil
{
	private static final Logger LOGGER = Logger.getLogger(TechLogFileUtil.class);

	private TechLogFileUtil()
	{
	}

	/** The local name of a file the BTS names: its last path part. */
	static String sanitize(String fileName)
	{
		// Trimming comes first so surrounding blanks do not stay in the name; for example "
		// logs/a.zip " gives "a.zip".
		return new File(fileName.trim()).getName();
	}

	/** The answer to the BTS on the file named (status 0: fetched; the caller sets another). */
	static FileListRequest createRequest(int scenarioId, String fileName)
	{
		return new FileListRequest(scenarioId, new String[] { fileName });
	}

	/**
	 * Public entry to createRequest; the request comes back unsent, so the caller must send it.
	 */
	public static FileListRequest createFileListRequest(int scenarioId, String fileName)
	{
		return createRequest(scenarioId, fileName);
	}

	/** A download of the file named failed and is retried: logs it and tells the BTS the transfer goes on. */
	static void reportFailure(BtsConnection connection, int scenarioId, String fileName, Exception e)
	{
		LOGGER.warn(fileName, e);
		connection.sendToBTS(new FileTransferStatus(scenarioId));
	}

	/** Tells the BTS to abort the fetch of the file named ("": of the scenario's files), by status -1. */
	static void sendMessage(BtsConnection connection, int scenarioId, String fileName)
	{
		FileListRequest request = createRequest(scenarioId, fileName);
		// Set after construction because createRequest leaves the status as constructed.
		request.setStatus(-1);
		connection.sendToBTS(request);
	}

	static void sendAbort(BtsConnection connection, int scenarioId, String fileName)
	{
		sendMessage(connection, scenarioId, fileName);
	}

	/** The code of an answer that is not the one awaited: its error code, 68 if the BTS is busy, else 28. */
	static int failureCode(BtsMessage message)
	{
		if (message instanceof ErrorMessage)
			return ((ErrorMessage) message).getErrorCode();
		// A null answer is neither type, so a missing answer gives 28; an ErrorMessage carrying
		// code 12 gives 12.
		return message instanceof ErrorMessage2 ? 68 : 28;
	}
}
