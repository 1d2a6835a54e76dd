/*
 * A producer and consumer queue guarded by this object: scenario threads call addFile and
 * terminate, while run takes files in arrival order through next. Each archive is extracted, and
 * every extracted file becomes a tab-separated report line and goes to the tracker. The handler
 * hears of successes only when active is set. The report is written to folder/reportName only when
 * terminate(true) was called; an interrupt or terminate(false) ends the thread without it.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.poseidon.util.file.DirectoryProvider;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

/**
 * Takes the tech log files a scenario has fetched, one at a time: unpacks each into the BTS's work folder
 * (TechLogArchiveExtractor) and tells the tracker; at a graceful end it writes the report and tells the handler.
 */
class TransferThread extends Thread
{
	private final ScenarioHandler handler;
	private final Tracker tracker;
	private final String reportName;
	private final int btsId;
	private final boolean active;
	private final BiPredicate<String, Integer> filter;
	private final File folder;
	/**
	 * Guarded by this; terminate(false) empties it, so queued files are dropped.
	 */
	private final LinkedList<TransferredFile> files = new LinkedList<TransferredFile>();
	private final List<String> report = new ArrayList<String>();
	private final Logger logger = Logger.getLogger(getClass());
	/**
	 * True while run works on a file taken from the queue; cleared each time run comes back for
	 * the next one.
	 */
	private boolean transferring;
	private boolean terminated;
	private boolean graceful;

	TransferThread(ScenarioHandler handler, Tracker tracker, String reportName, int btsId, boolean active)
	{
		this(handler, tracker, reportName, btsId, active, null);
	}

	/**
	 * @param filter decides which archives are kept as they are (null: TechLogArchiveExtractor's own)
	 */
	TransferThread(ScenarioHandler handler, Tracker tracker, String reportName, int btsId, boolean active,
			BiPredicate<String, Integer> filter)
	{
		this.handler = handler;
		this.tracker = tracker;
		this.reportName = reportName;
		this.btsId = btsId;
		this.active = active;
		this.filter = filter;
		folder = DirectoryProvider.getDirectory(String.valueOf(btsId));
	}

	/**
	 * Queues a fetched file.
	 * @throws DiskSpaceException if the work folder has no room for it
	 */
	synchronized void addFile(TransferredFile file) throws DiskSpaceException
	{
		// The check compares the archive's own length with the folder's free space; a missing file
		// skips the check and is queued anyway.
		if (file.getFile() != null && folder.getUsableSpace() < file.getFile().length())
			throw new DiskSpaceException();
		files.add(file);
		notifyAll();
	}

	synchronized boolean isTransferring()
	{
		return transferring;
	}

	/** Wakes the thread if it waits for a file. */
	synchronized void release()
	{
		// next waits again unless a file arrived or terminate was called, so release alone does
		// not end the wait.
		notifyAll();
	}

	/** Ends the thread: gracefully once the queued files are done, else at once. */
	synchronized void terminate(boolean graceful)
	{
		terminated = true;
		this.graceful = graceful;
		if (!graceful)
			files.clear();
		notifyAll();
	}

	private synchronized TransferredFile next()
	{
		transferring = false;
		try
		{
			// With graceful termination the queue is still drained, since the wait ends on
			// termination but poll keeps giving files until the queue is empty.
			while (files.isEmpty() && !terminated)
				wait();
		}
		catch (InterruptedException e)
		{
			// An interrupt ends run as if the queue were empty; the report is written only if
			// graceful was already set.
			return null;
		}
		transferring = !files.isEmpty();
		return files.poll();
	}

	@Override
	public void run()
	{
		for (TransferredFile file = next(); file != null; file = next())
			unpack(file.getName(), file.getFile());
		if (graceful)
			writeReport();
	}

	private void unpack(String name, File file)
	{
		if (file == null || file.length() == 0)
		{
			// A missing or empty download still gets a report line, with no path after the tab.
			report.add(name + "\t");
			return;
		}
		try
		{
			for (File unpacked : new TechLogArchiveExtractor(file, name, btsId, true, filter).getExtractedFiles())
			{
				report.add(name + "\t" + unpacked.getPath());
				tracker.fileFetched(name, unpacked);
				if (active)
					handler.succeeded(unpacked.getPath());
			}
		}
		catch (IOException e)
		{
			logger.error(name, e);
			report.add(name + "\t");
			handler.onError(name);
		}
	}

	private void writeReport()
	{
		File file = new File(folder, reportName);
		try
		{
			Files.write(file.toPath(), report);
			tracker.reportWritten(file);
			// Result 36 is sent only after the report is on disk and the tracker has been told.
			handler.onResult(36);
		}
		catch (IOException e)
		{
			logger.error(file, e);
			handler.onError(-1);
		}
	}
}
