/*
 * Runs one performance data fetch on a background thread: start launches runScenario, which
 * records its BTS scenario in the shared PerformanceSession so reset can interrupt it, sends a
 * PerformanceRequest, then reads file lists and hands each listed file to fetch. Once a BTS
 * scenario exists, the run always ends by clearing the session's scenario id and deleting that
 * scenario. The callback hears accepted when the BTS takes the request, then the outcome through
 * finished, rejected or failed.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceXmlParser;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Fetches the BTS's performance data files: asks the BTS for them with the session's schedule and the spec,
 * downloads each file of the lists it answers with, telling the callback how each goes, and parses the files
 * into the source when asked to. Codes of callback.finished: 0 done, 68 BTS busy, 85 snapshot mode,
 * 110 no answer, 28 unexpected answer.
 */
public class PerformanceScenario implements Scenario {

	private final BtsConnection connection;
	private final PerformanceSource source;
	private final PerformanceSpec spec;
	private final FileTransferListener2 callback;
	private final PerformanceSession session;
	private final String parser;
	private final Map parameters;
	private final boolean doParse;
	private final MessageTarget target;
	private final Logger logger = Logger.getLogger(getClass());
	private boolean started = false;

	public PerformanceScenario(BtsConnection connection, PerformanceSource source, FileTransferListener2 callback,
			PerformanceSession session, String parser, Map parameters, boolean doParse, MessageTarget target) {
		// The spec is read from the session now, so a later setSpec does not change this
		// scenario's request; the schedule, in contrast, is read when the request is sent.
		this(connection, source, session.getSpec(), callback, session, parser, parameters, doParse, target);
	}

	public PerformanceScenario(BtsConnection connection, PerformanceSource source, PerformanceSpec spec,
			FileTransferListener2 callback, PerformanceSession session, String parser, Map parameters,
			boolean doParse, MessageTarget target) {
		this.connection = connection;
		this.source = source;
		this.spec = spec;
		this.callback = callback;
		this.session = session;
		this.parser = parser;
		this.parameters = parameters;
		this.doParse = doParse;
		this.target = target;
	}

	@Override
	public synchronized void start() {
		// started is never cleared, so each instance runs once; a second start throws even after
		// the first run has ended.
		if (started) {
			throw new IllegalStateException("Scenario already started");
		}
		started = true;
		new BackgroundTask() {
			@Override
			protected Object execute() {
				runScenario();
				return null;
			}
		}.start();
	}

	private void runScenario() {
		// In snapshot mode the run finishes with 85 before any BTS scenario is created, so nothing
		// needs releasing.
		if (BtsFactory.isSnapshotMode()) {
			callback.finished(85);
			return;
		}
		int scenarioId = connection.createScenario();
		// Recording the id lets PerformanceSession.reset interrupt this run from another thread.
		session.setScenarioId(scenarioId);
		try {
			connection.sendToBTS(new PerformanceRequest(scenarioId, target, session.getSchedule(), spec, parser, parameters));
			// The first reply must come within 60000 ms (60 s); only an ErrorMessage reporting
			// success counts as acceptance.
			BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
			if (reply instanceof ErrorMessage && ((ErrorMessage) reply).isSuccess()) {
				callback.accepted();
				// Each further reply also has 60 s; the loop goes on while replies are
				// FileListResponse, fetching each listed file in order, and ends the run with
				// finished(0) at the list marked last.
				while ((reply = connection.receiveFromBTS(scenarioId, 60000L)) instanceof FileListResponse) {
					FileListResponse list = (FileListResponse) reply;
					for (FileInfo info : list.getFiles()) {
						fetch(info);
					}
					if (list.isLast()) {
						callback.finished(0);
						return;
					}
				}
			}
			// Reached when the first reply is not a success or the list stream is cut by another
			// message: any ErrorMessage, even a successful one, gives rejected with its code;
			// otherwise ErrorMessage2 gives 68, no reply (null) 110, and anything else 28.
			if (reply instanceof ErrorMessage) {
				callback.rejected(((ErrorMessage) reply).getErrorCode());
			} else {
				callback.finished(reply instanceof ErrorMessage2 ? 68 : reply == null ? 110 : 28);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// An exception from sending, receiving, downloading or parsing stops the remaining
			// files; a FileTransferException reports its own code, any other exception 28.
			callback.failed(e instanceof FileTransferException ? ((FileTransferException) e).getCode() : 28);
		} finally {
			// Clearing the session's id before deleting keeps reset from interrupting a scenario
			// that no longer exists.
			session.setScenarioId(-1);
			connection.deleteScenario(scenarioId);
		}
	}

	/** Downloads one file, parses it into the source if asked to, and tells the callback. */
	private void fetch(FileInfo info) throws Exception {
		FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
		transfer.setFileInfo(info);
		// A new transfer is made for each file, and the callback receives that download's
		// progress.
		File file = transfer.download(callback);
		if (doParse) {
			new PerformanceXmlParser(source).parse(file);
		}
		// succeeded comes only after parsing, so a parse failure reaches failed instead and the
		// file is not reported as fetched.
		callback.succeeded(file.getPath());
	}
}
