/*
 * Runs one test scenario against a base station over a BtsConnection. A constructor turns the call
 * parameters into a text description, and start() hands the run to a Runner task, which creates
 * the scenario, sends it, then loops receiving replies and passing them to dispatch until notified
 * is set. dispatch sends each reply to a handler by its message type; the handlers report
 * progress, state, files and result codes to the ScenarioReporter, and end the run through
 * finish(). finish() sets notified under lock and wakes a thread blocked in waitForResult.
 * scenarioId, running, notified and result are shared between the caller and the Runner.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CodeConstants;
import com.nokia.em.bts.coreasset.message.CoreAssetFileTransferMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.BtsInfo;
import com.nokia.em.bts.coreasset.message.FileReadyMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest2;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class coordinates the execution of one scenario run. 
 */
public class BtsTestScenario implements Scenario
{
	Logger log;
	BtsConnection connection;
	ScenarioReporter reporter;
	ScenarioManager sessions;
    /**
     * Set by the Runner from connection.createScenario(); every message sent to the base station
     * and every receive call carries it.
     */
    int scenarioId;
	/**
	 * Set to true only inside finish, under lock; the Runner's receive loops and waitForResult
	 * test it to know the run has ended.
	 */
	boolean notified = false;
    Object lock;
    /**
     * Written by onStateMessage and returned by waitForResult; only result code 34 makes it true.
     */
    private boolean result = false;
    
    String name;
	/**
	 * init stores the constructor's timeoutSeconds value here as given, and it is the delay passed
	 * to TimerService.schedule for timeoutTimer.
	 */
	int timeoutMillis; /* scenario timeout */
	String description;
	private String filePath;
	private int mode;
	
	private static final int PROGRESS_DONE = 100;
	/**
	 * A ScenarioTimer scheduled by waitForResult while it waits on lock.
	 */
	private ActionListener timerListener;
	/**
	 * A TimeoutTask scheduled when the Runner enters its receive loop; cancelled once progress
	 * reaches 100 or a BtsInfo reply arrives.
	 */
	ActionListener timeoutTimer = null;
	/**
	 * Set by start; cleared by stop, waitForResult, finish and onFileMessage. onSendResult reads
	 * it to decide between requesting a file and finishing.
	 */
	boolean running = false;
	
	/**
	 * Defaults to BTS; each constructor overload that takes a MessageTarget delegates first and
	 * then overwrites this.
	 */
	BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

	public BtsTestScenario(BtsConnection _connection, ScenarioReporter _reporter,
			int expectedCalls, float offeredTraffic, Vector callingNumbers, Vector connectedNumbers,
			Vector practiceCallingNumbers, Vector practiceConnectedNumbers,
			Vector lengthOfCalls, boolean doAnswer, String _filePath, int _mode,
			int timeoutSeconds) {
		// The description joins each parameter with fixed texts from the strings table; formatList
		// renders each list with its own header and trail pair.
		log = Logger.getLogger(getClass()); 
		// The scenario name comes from the strings table, not from a parameter.
		init(_connection, _reporter, _filePath, _mode, timeoutSeconds, strings[3]);

		StringBuffer sb = new StringBuffer();
		sb.append(strings[2] + expectedCalls + strings[13]);
		sb.append(strings[6] + offeredTraffic + strings[7]);
		sb.append(formatList(callingNumbers, strings[1], strings[4]));
		sb.append(formatList(connectedNumbers, strings[9], strings[8]));
		sb.append(formatList(practiceCallingNumbers, strings[10], strings[0]));
		sb.append(formatList(practiceConnectedNumbers, strings[12], strings[16]));
		sb.append(formatList(lengthOfCalls, strings[5], strings[15]));
		sb.append(strings[11] + doAnswer + strings[14]);
		
		description = sb.toString();
	}

	public BtsTestScenario(BtsConnection _connection, ScenarioReporter _reporter, int expectedCalls,
			float offeredTraffic, Vector callingNumbers, Vector connectedNumbers,
			Vector practiceCallingNumbers, Vector practiceConnectedNumbers,
			Vector lengthOfCalls, boolean doAnswer, String _filePath, int _mode,
			int timeoutSeconds, MessageTarget _target) {
		// Delegation builds the whole description first, so target is replaced only after init has
		// run.
		this(_connection, _reporter, expectedCalls, offeredTraffic, callingNumbers, connectedNumbers,
				practiceCallingNumbers, practiceConnectedNumbers, lengthOfCalls, doAnswer, _filePath,
				_mode, timeoutSeconds);
		target = _target;
	}

	public BtsTestScenario(BtsConnection _connection, ScenarioReporter _reporter, int expectedCalls,
			float offeredTraffic, Vector callingNumbers, boolean doAnswer, String _filePath, int _mode,
			int timeoutSeconds, String name) {
		log = Logger.getLogger(getClass());
		init(_connection, _reporter, _filePath, _mode, timeoutSeconds, name);
		StringBuffer sb = new StringBuffer();
		sb.append(strings[40] + expectedCalls + strings[42]);
		sb.append(strings[43] + offeredTraffic + strings[41]);
		sb.append(formatList(callingNumbers, strings[39], strings[44]));
		sb.append(strings[46] + doAnswer + strings[45]);		
		description = sb.toString();
	}
	
	public BtsTestScenario(BtsConnection _connection, ScenarioReporter _reporter, int expectedCalls,
			float offeredTraffic, Vector callingNumbers, boolean doAnswer, String _filePath, int _mode,
			int timeoutSeconds, String name, MessageTarget _target) {
		this(_connection, _reporter, expectedCalls, offeredTraffic, callingNumbers,
				doAnswer, _filePath, _mode, timeoutSeconds, name);
		target = _target;
	}

	public BtsTestScenario(BtsConnection _connection, ScenarioReporter _reporter, int expectedCalls,
			Vector lengthOfCalls, boolean doAnswer, String _filePath, int _mode,
			int timeoutSeconds, String name) {
		log = Logger.getLogger(getClass());
		init(_connection, _reporter, _filePath, _mode, timeoutSeconds, name);
		
		StringBuffer sb = new StringBuffer();
		sb.append(strings[55] + expectedCalls + strings[52]);
		sb.append(formatList(lengthOfCalls, strings[56], strings[54]));
		sb.append(strings[51] + doAnswer + strings[53]);
		description = sb.toString();
	}

	public BtsTestScenario(BtsConnection _connection, ScenarioReporter _reporter, int expectedCalls,
			Vector lengthOfCalls, boolean doAnswer, String _filePath, int _mode,
			int timeoutSeconds, String name, MessageTarget _target) {
		this(_connection, _reporter, expectedCalls, lengthOfCalls, doAnswer,
				_filePath, _mode, timeoutSeconds, name);
		target = _target;
	}

	public BtsTestScenario(BtsConnection _connection, ScenarioReporter _reporter, Vector file,
			int expectedCalls, String _filePath, int _mode, int timeoutSeconds,
			String name) {
		log = Logger.getLogger(getClass());
		init(_connection, _reporter, _filePath, _mode, timeoutSeconds, name);
		
		StringBuffer sb = new StringBuffer();
		sb.append(strings[22] + expectedCalls + strings[20]);
		sb.append(formatList(file, strings[24], strings[25]));
		sb.append(strings[23] + timeoutSeconds + strings[21]);
		description = sb.toString();
	}
	
	public BtsTestScenario(BtsConnection _connection, ScenarioReporter _reporter, Vector file,
			int expectedCalls, String _filePath, int _mode, int timeoutSeconds,
			String name, MessageTarget _target) {
		this(_connection, _reporter, file, expectedCalls, _filePath, _mode, timeoutSeconds, name);
		target = _target;
	}

	public BtsTestScenario(BtsConnection _connection, ScenarioReporter _reporter, int expectedCalls,
			Vector file, String _filePath, int _mode, int timeoutSeconds,
			String name) {
		log = Logger.getLogger(getClass());
		init(_connection, _reporter, _filePath, _mode, timeoutSeconds, name);

		StringBuffer sb = new StringBuffer();
		sb.append(strings[27] + expectedCalls + strings[29]);
		sb.append(formatList(file, strings[28], strings[30]));
		description = sb.toString();
	}
	
	public BtsTestScenario(BtsConnection _connection, ScenarioReporter _reporter, int expectedCalls,
			Vector file, String _filePath, int _mode, int timeoutSeconds,
			String name, MessageTarget _target) {
		this(_connection, _reporter, expectedCalls, file, _filePath, _mode, timeoutSeconds, name);
		target = _target;
	}

	/**
	 * Shared by all constructors: each instance gets its own lock and timer listeners, while
	 * sessions is the ScenarioManager singleton.
	 */
	private void init(BtsConnection _connection, ScenarioReporter _reporter, String _filePath,
			int _mode, int timeoutSeconds, String scenarioName) {
		connection = _connection;
		reporter = _reporter;
		filePath = _filePath;
		mode = _mode;
		timeoutMillis = timeoutSeconds;
		sessions = ScenarioManager.getInstance();
		name = scenarioName;
		lock = new Object();
		timerListener = new ScenarioTimer(this);
		timeoutTimer = new TimeoutTask(this);
	}
	
	/**
	 * Returns an empty string for an empty list, and throws ClassCastException if the first
	 * element is not a String. When that first element matches strings[50] (ignoring case), only a
	 * short marker wrapped in the header is written. Otherwise the header opens the text, each
	 * element is wrapped in trail, and the header closes it.
	 */
	private String formatList(Vector list, String header, String trail) {
		boolean debugFlag = ScenarioManager.debugFlag;
		StringBuffer sb = new StringBuffer();
		if (!list.isEmpty()) {
			if (((String) list.firstElement()).equalsIgnoreCase(strings[50])) {
				sb.append("" + header + strings[47] + header + "");
				// With debugFlag off, the marker case returns here and the elements are not
				// listed.
				if (!debugFlag) {
					return sb.toString();
				}
			}
			sb.append("" + header + "");
			Enumeration elements = list.elements();
			// alternates between the end check and appending the next element
			boolean check = !debugFlag;
			// Example with two elements and debugFlag off: end check, append first, end check,
			// append second, end check fails, closing text appended, break. With debugFlag on, the
			// first element is appended before any check.
			while (true) {
				if (check) {
					if (!elements.hasMoreElements()) {
						sb.append(strings[48] + header + "");
						break;
					}
					check = false;
				} else {
					sb.append("" + trail + "" + elements.nextElement() + strings[49]
							+ trail + "");
					check = true;
				}
			}
		}
		return sb.toString();		
	}
	
	/**
	 * Entry point of execution.
	 */
	@Override
	public void start() {
		// A second start() while a run is active throws. running is set before the Runner starts,
		// so the Runner's check of running after reporter.start() sees it.
		if (running) {
			throw new IllegalStateException(strings[36]);
		}
		running = true;
		new Runner(this).start();
	}
	
	/**
	 * A null reply is logged and finishes the run, which sets notified and ends the receive loop.
	 * Otherwise the type checks run in this order, and with debugFlag off the first match returns.
	 * A type no handler takes is logged and reported as code 28.
	 */
	private void dispatch(BtsMessage result) {
		boolean debugFlag = ScenarioManager.debugFlag;
		if (result == null) {
			log.error(strings[19]);
			finish();
		} else {
			if (result instanceof ProgressMessage) {
				onProgressMessage(result); if (!debugFlag) return;
			}
			if (result instanceof BtsInfo) {
				onSendResult(result); if (!debugFlag) return;
			}
			if (result instanceof ResultCodeMessage) {
				onStateMessage(result); if (!debugFlag) return;
			}
			if (result instanceof CoreAssetFileTransferMessage) {
				onFileMessage(result); if (!debugFlag) return;
			}
			log.error(strings[18] + result.getClass() + strings[17]);
			reporter.report(28);
		}
	}

	/**
	 * Values below 100 are only reported. Exactly 100 is reported and also cancels the timeout.
	 * With debugFlag off, a value above 100 matches neither branch and is dropped.
	 */
	private void onProgressMessage(BtsMessage result) {
		ProgressMessage pm = (ProgressMessage)result;
		if (pm.getProgress() < PROGRESS_DONE) {
			reporter.reportProgress(pm.getProgress());
			if (!ScenarioManager.debugFlag) {
				return;
			}
		}
		if (pm.getProgress() == PROGRESS_DONE) {
			reporter.reportProgress(pm.getProgress());
			// progress has reached its end: stop the timeout timer
			TimerService.getInstance().cancel(timeoutTimer);
		}
	}

	/**
	 * Cancels the timeout and removes the session before acting. If running was cleared by stop or
	 * waitForResult, the run is finished instead of asking for the result file.
	 */
	private void onSendResult(BtsMessage result) {
		BtsInfo bi = null;
		TimerService.getInstance().cancel(timeoutTimer);
		sessions.remove(scenarioId);
		bi = (BtsInfo)result; 
		reporter.setState(bi.getResult());
		// scenario canceled?
		if (!running) {
			finish();
			if (!ScenarioManager.debugFlag) {
				return;
			}
		}
		// Asks the base station for the result file at filePath, using the stored mode and target;
		// the reply comes back as a CoreAssetFileTransferMessage.
		FileTransferRequest2 request = new FileTransferRequest2(scenarioId,
				filePath,
				mode,
				target);
		 
		connection.sendToBTS(request);
	}

	/**
	 * Arrives only while running; otherwise it throws. The scenario is deleted on the connection
	 * before the reply type is examined.
	 */
	private void onFileMessage(BtsMessage result) {
		boolean debugFlag = ScenarioManager.debugFlag;
		if (!running) {
			throw new IllegalStateException(strings[31]);
		}
		CoreAssetFileTransferMessage message = (CoreAssetFileTransferMessage)result;
		connection.deleteScenario(scenarioId);

		File file = null;
		switch (message.getType()) {
		case 34: {
			// The labelled block lets the fallback path leave early, skipping the FileListRequest
			// that the normal path sends. Any exception is logged and leaves file null.
			tryFile: {
				try {
					FileInfo info = message.getTransfer();
					// no usable transfer info: fall back to the scenario's own file
					if ((info == null) || info.getFileName().equals(strings[34]) || info.getFileType().equals(strings[33])) {
						info = ScenarioFiles.copyFileInfo();
						info.setPath(filePath);
						FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
						transfer.setInfo(info);
						file = transfer.getFile();
						break tryFile;
					}
					FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
					transfer.setInfo(info);
					file = transfer.getFile();
					connection.sendToBTS(new FileListRequest(scenarioId, new String[] { info.getFileName(), }));
				} catch (Exception e) {
					log.error(strings[32], e);
				}
			}
			if (file != null) {
				reporter.addFile(file);
				if (!debugFlag) {
					break;
				}
			}
			// No file could be produced: code 7 is reported, and the return skips the running
			// reset and finish below, so the receive loop keeps waiting for another reply.
			log.error(strings[35]);
			reporter.report(7);
			return;
		}
		case 41: {
			reporter.report(5);
			if (!debugFlag) break;
		}
		case 42: {
			reporter.report(8);
			if (!debugFlag) break;
		}
		default: {
			reporter.report(-1);
		}
		}
		// Reached after a file was added, or after codes 41, 42 and any other type were reported
		// as 5, 8 or -1; in every such case the run ends here.
		running = false;
		finish();
	}

	/**
	 * Maps result codes to reporter modes: 34 gives mode 1 and result true, 39 gives mode 2, 40
	 * gives mode 3, and any other code gives mode -1. Every code except 34 leaves result false.
	 */
	private void onStateMessage(BtsMessage result) {
		boolean debugFlag = ScenarioManager.debugFlag;
		ResultCodeMessage message = (ResultCodeMessage) result;
		int code = message.getCode();
		if (code == 34) {
			reporter.setMode(1);
			this.result = true;
			if (!debugFlag) return;
		}
		if (code == 39) {
			reporter.setMode(2);
			this.result = false;
			if (!debugFlag) return;
		}
		if (code == 40) {
			reporter.setMode(3);
			this.result = false;
			if (!debugFlag) return;
		}
		reporter.setMode(-1);
		this.result = false;
	}
	
	final void sendCancel() {
		ScenarioCancelMessage cancel = new ScenarioCancelMessage(scenarioId, target);
		connection.sendToBTS(cancel);
	}
	
	/**
	 * running and notified change under lock, and notify wakes a thread waiting in waitForResult.
	 * interruptScenario is called after the lock is released. Handlers and cleanup may each call
	 * this for the same run.
	 */
	final void finish() {
		synchronized(lock) {
		    running = false;
		    notified = true;
		    lock.notify();
		}
		log.debug(strings[26]);
		connection.interruptScenario(scenarioId);
	}
	
	private static class Runner extends BackgroundTask {
		/**
		 * Logged by execute when BtsFactory reports snapshot mode.
		 */
		private static final String logText;

		static {
			// Built once when the class loads, by XOR-ing each character with a key that cycles
			// through five values by position.
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 46;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			logText = new String(chars).intern();
		}

		final BtsTestScenario owner;
		
		Runner(BtsTestScenario owner) {
			this.owner = owner;
		}
		
		/**
		 * In snapshot mode it reports code 85 and returns true without contacting the base
		 * station. Otherwise a first reply of FileReadyMessage with result 34 registers a BtsTest,
		 * starts the reporter, schedules the timeout and dispatches replies until notified.
		 * Results 27 and 42 report 4 or 6, and any other result reports -1. A first reply of
		 * ResultCodeMessage is dispatched and then followed by the same loop. Any other first
		 * reply returns false with nothing reported.
		 */
		protected Object execute() {
			boolean debugFlag = ScenarioManager.debugFlag;
			if (BtsFactory.isSnapshotMode()) {
				owner.log.debug(logText);
				owner.reporter.report(85); 
				return true;
			}
			
			// scenarioId is assigned here, so messages built before this line carry its default
			// value.
			owner.scenarioId = owner.connection.createScenario();
			CreateScenarioMessage2 create = new CreateScenarioMessage2(owner.scenarioId, owner.name,
					owner.description, owner.target);
			owner.connection.sendToBTS(create);
			BtsMessage result;
			result = owner.connection.receiveFromBTS(owner.scenarioId); 
			
			if (result instanceof FileReadyMessage) {
				FileReadyMessage message = (FileReadyMessage)result;
				if (message.getResult() != 34) {
					switch (message.getResult()) {
						case 27: {
							owner.reporter.report(4); 
							if (!debugFlag) {
								return false;
							}
							break;
						}
						case 42: {
							break;
						}
						default: {
							owner.reporter.report(-1);
							return false;
						}
					}
					owner.reporter.report(6);
					if (!debugFlag) {
						return false;
					}
					owner.reporter.report(-1);
					return false;
				}

				BtsTest test = new BtsTest(owner.name, owner.scenarioId, true);
				owner.sessions.add(test);
				
				// start progressbars
				owner.reporter.start();
				// A stop() or waitForResult() call made during setup clears running, and the run
				// then ends before the timeout is scheduled.
				if (!owner.running) {
					return false;
				}
				TimerService.getInstance().schedule(owner.timeoutTimer, owner.timeoutMillis);
				// handle incoming messages until the scenario has finished
				boolean check = !debugFlag;
				// With debugFlag off, notified is tested before each blocking receive, so a
				// finish() triggered by the last dispatched reply ends the loop.
				while (true) {
					if (check) {
						if (owner.notified) {
							break;
						}
						check = false;
					} else {
						result = owner.connection.receiveFromBTS(owner.scenarioId); 
						owner.dispatch(result);
						check = true;
					}
				}
				if (!debugFlag) {
					return false;
				}
			} 
			
			if (result instanceof ResultCodeMessage) {
				owner.dispatch(result);
				boolean check = !debugFlag;
				while (true) {
					if (check) {
						if (owner.notified) {
							break;
						}
						check = false;
					} else {
						BtsMessage next = owner.connection.receiveFromBTS(owner.scenarioId); 
						owner.dispatch(next);
						check = true;
					}
				}
			}
			return false;
		}

		/**
		 * Calls finish after the base cleanup, so when the task cleans up, notified is set and any
		 * waitForResult caller is woken, whichever path execute took.
		 */
		@Override
		protected void cleanup() {
			super.cleanup();
			owner.finish();
		}

	}

	/**
	 * Clears running and sends a CodeConstants message with the scenario id, name and target,
	 * without waiting. It returns false only when there is no connection.
	 */
	@Override
	public boolean stop() {
		running = false;
		if (connection != null) {
			CodeConstants cancelMessage = new CodeConstants(scenarioId, name, target);
			connection.sendToBTS(cancelMessage);
			}
		return connection != null;
	}
	
	/**
	 * Ends the run like stop(), then blocks until finish() has run, scheduling timerListener with
	 * timeoutSeconds first. notified is tested inside the same lock that finish() uses, so a
	 * finish that already happened is not missed. Without a connection it returns result straight
	 * away.
	 */
	public boolean waitForResult(long timeoutSeconds) {

		running = false;
		if (connection != null) {
			CodeConstants cancelMessage = new CodeConstants(scenarioId, name, target);
			connection.sendToBTS(cancelMessage);

			synchronized(lock) {
				try {
					if (!notified) {
						log.debug(strings[37]);
						TimerService.getInstance().schedule(timerListener, timeoutSeconds, 1);
						lock.wait();
					}
				} catch (InterruptedException e) {
					// An interrupted wait is only logged; the method still interrupts the scenario
					// and returns the current result.
					log.error(e);
				}
			}
			
			log.debug(strings[38]);
			connection.interruptScenario(scenarioId);
		}
		return result;
	}
	
	public MessageTarget getTarget() {
		return target;
	}
	
	/**
	 * Affects only messages built after the call; a run that has already started keeps using
	 * whatever value each later message reads.
	 */
	public void setTarget(MessageTarget target) {
		this.target = target;
	}

	/**
	 * Texts used for descriptions and log messages, indexed by position and filled once by the
	 * static block below.
	 */
	private static final String[] strings;

	/**
	 * Each entry is XOR-ed with a key that cycles through five values by character position, and
	 * then interned.
	 */
	static
    {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		String[] data = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 10;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			data[index] = new String(chars).intern();
		}
		strings = data;
    }

}
