/*
 * Runs one BTS scenario exchange as a task. run schedules a timer, then reads messages for
 * scenarioId until running turns false, handling each by its type. The first BtsInfo acknowledges
 * the scenario and triggers a file-transfer request; the CoreAssetFileTransferMessage reply ends
 * the loop and becomes either a file or a result code for the ScenarioReporter. sendAndWait,
 * called from another thread, sends a text message and blocks on lock until the loop thread calls
 * notifyWaiter, then returns lastResult.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.OMFTMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest2;
import com.nokia.em.bts.coreasset.message.CoreAssetFileTransferMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.BtsInfo;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.poseidon.util.concurrency.BaseTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

@SuppressWarnings("all")
public class BtsTestRunner extends BaseTask {
	
	private final BtsConnection connection;
	private final AbstractConfiguration config;
	private final ScenarioReporter listener;
	private final int scenarioId;
	private final String scenarioName;
	private final int pollIntervalMs;
	private final int scenarioMode;
	
	/**
	 * True until the first BtsInfo. While true, a ResultCodeMessage is scored as a step result;
	 * afterwards it only wakes a waiter. A transfer reply that arrives while this is still true
	 * throws.
	 */
	private boolean awaitingAck = true;
	/**
	 * Cleared on a null message, on an ack with a stop pending, or on a transfer reply; run exits
	 * at its next check.
	 */
	private boolean running = true;
	private static final int PROGRESS_DONE = 100;
	/**
	 * Set by any ResultCodeMessage that arrives before the ack. When the ack then comes, the
	 * scenario is deleted and the loop ends instead of requesting the file.
	 */
	private boolean stopPending;
	private Logger log = Logger.getLogger(getClass());
	private ActionListener timerListener = null;
	private Object lock;
	/**
	 * Written on the loop thread and read by sendAndWait after it wakes. It is true only after a
	 * step result with code 34, and keeps its previous value when the wake-up comes from a null
	 * message or from a result after the ack.
	 */
	private boolean lastResult = false;

	public BtsTestRunner(BtsConnection connection, ScenarioReporter listener, int scenarioId, String scenarioName, int pollIntervalMs, int scenarioMode) {
		this.connection = connection;
		this.config = AbstractConfiguration.getInstance();
		this.listener = listener;
		this.scenarioId = scenarioId;
		this.scenarioName = scenarioName;  //The file name
		this.pollIntervalMs = pollIntervalMs;
		this.scenarioMode = scenarioMode;
		this.stopPending = false;
		lock = new Object();
		// Each time the timer fires while the loop runs, a ScenarioCancelMessage is sent. Once
		// running is false, the listener cancels itself; the ack and progress of 100 also cancel
		// it.
		this.timerListener = new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				if(running){
					sendCancel();
				} else {
					TimerService.getInstance().cancel(timerListener);
				}
			}
		};
	}

	
	int getScenarioId() {
		return scenarioId;
	}

	String getScenarioName() {
		return scenarioName;
	}

	public void run() {
		log.debug(S0);
		// The timer is scheduled before the first receive, so the cancel goes out if neither an
		// ack nor full progress arrives within pollIntervalMs.
		TimerService.getInstance().schedule(timerListener, this.pollIntervalMs);
		
		while(running) {
			// Every handler runs on this thread. An IllegalStateException from handleTransfer
			// leaves run without reaching the closing log.
			handleMessage(connection.receiveFromBTS(scenarioId));
		}
		log.debug(S1);
	}
	
	
	/**
	 * Sending and waiting happen inside one synchronized block, and wait releases lock while
	 * blocked. With a null connection nothing is sent and lastResult is returned at once. An
	 * interrupt is logged and also returns lastResult.
	 */
	public boolean sendAndWait(final String txt){
		if (connection != null){
			OMFTMessage msg = new OMFTMessage(this.scenarioId, txt);
			
			synchronized(lock) {
				connection.sendToBTS(msg);
				try {
					lock.wait();
				} catch (InterruptedException e) {
					log.error(e);
				}
			}
		} else {
			log.error(S2);
		}
		return lastResult;
	}

	@SuppressWarnings("boxing")
	private void sendCancel() {
		final ScenarioCancelMessage cancelMessage = new ScenarioCancelMessage(this.scenarioId);
		connection.sendToBTS(cancelMessage);
	}
	
	private void handleMessage(final BtsMessage msg) {
		// A null message ends the loop and also wakes any thread blocked in sendAndWait.
		if (msg == null) {
			log.error(S10);
			stopLoop();
			notifyWaiter();
			return;
		}
		if (msg instanceof ProgressMessage) {
			handleProgress(msg);
		} else if (msg instanceof BtsInfo) {
			handleScenarioAck(msg);
		} else if (msg instanceof ResultCodeMessage) {
			handleStepResult(msg);
		} else if (msg instanceof CoreAssetFileTransferMessage) {
			handleTransfer(msg);
		} else {
			// Unknown types report result 28 but leave the loop running.
			log.error(S8 +
					msg.getClass() + S9);
			this.listener.setResult(28);
			return;
		}
	}

	@SuppressWarnings("boxing")
	private void handleProgress(BtsMessage msg) {
		final ProgressMessage progMsg = (ProgressMessage) msg;
		// Values below 100 are forwarded. Exactly 100 is forwarded and also cancels the timer, and
		// values above 100 are dropped.
		if (progMsg.getProgress() < PROGRESS_DONE) {
			this.listener.setProgress(progMsg.getProgress());
		} else if (progMsg.getProgress() == PROGRESS_DONE) {
			this.listener.setProgress(progMsg.getProgress());
			TimerService.getInstance().cancel(timerListener);
		}
	}

	@SuppressWarnings("boxing")
	private void handleScenarioAck(BtsMessage msg) {
		// whatever the contents, the ACK ends the wait for it
		this.awaitingAck = false;
		TimerService.getInstance().cancel(timerListener);
		// Records this scenario id as active on the shared AbstractConfiguration instance.
		this.config.markActive(this.scenarioId);
		
		// report the state
		final BtsInfo scenarioAck = (BtsInfo) msg;
		this.listener.setStatus(scenarioAck.getResult());

		// A pending stop here means a step result arrived before this ack.
		if(stopPending){
			stopLoop();
			connection.deleteScenario(this.scenarioId);
			return;
		}
		
		// Send file transfer request
		final FileTransferRequest2 fileTransferReq = new FileTransferRequest2(this.scenarioId, this.scenarioName, this.scenarioMode);
		connection.sendToBTS(fileTransferReq);
	}

	private void stopLoop() {
		this.running = false;
	}
	
	private void handleTransfer(final BtsMessage msg)
	{
		// The loop ends on the first transfer reply, whatever its type.
		stopLoop();
		if (this.awaitingAck){
			throw new IllegalStateException(S6);
		}
		
		final CoreAssetFileTransferMessage fileTransferMsg;
		fileTransferMsg = (CoreAssetFileTransferMessage) msg;
		// The scenario is deleted before any fetch; the fetch needs only the FileInfo and the
		// connection's transfer factory.
		connection.deleteScenario(this.scenarioId);  //Delete the scenario
		
		File file = null;
		if (fileTransferMsg.getType() == 34){
			try {
				final FileInfo transferInfo = fileTransferMsg.getTransfer();
				// A missing FileInfo, or a name or path equal to the given strings, falls back to
				// a ScenarioFiles copy named after scenarioName, and then no FileListRequest is
				// sent.
				if (transferInfo == null || transferInfo.getName().equals(S5) || transferInfo.getPath().equals(S7)) {
					final FileInfo fileinfo = ScenarioFiles.copyFileInfo();
					fileinfo.setName(this.scenarioName);
					final FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
					fileTransfer.setFileInfo(fileinfo);
					file = fileTransfer.create();
				} else {
					//Create a FileTransfer object for the FileInfo object
					final FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
					fileTransfer.setFileInfo(transferInfo);  //set the object in fileTransfer
					file = fileTransfer.create();   //create returns a File Object from the fileInfo inside the object
					final FileListRequest flr = new FileListRequest(this.scenarioId, new String[]{transferInfo.getName()});
					connection.sendToBTS(flr);
				}
			} catch (final Exception e) {
				log.error(S3, e);
			}
			if (file != null){
				this.listener.setFile(file);
			} else {
				log.error(S4);
				this.listener.setResult(7);  //No file was created
			}
		} else {
			// Worked example: type 41 gives setResult(5), 42 gives 8, and any other type besides
			// 34 gives -1.
			switch (fileTransferMsg.getType()) {
			case 41: this.listener.setResult(5); break;
			case 42: this.listener.setResult(8); break;
			default: this.listener.setResult(-1); break;
			}
		}
	}

	private void handleStepResult(final BtsMessage msg)
	{
		// After the ack, a result only wakes a waiting sendAndWait and leaves lastResult and
		// stopPending unchanged.
		if (!this.awaitingAck){
			notifyWaiter();
			return;
		} else {
			final ResultCodeMessage result = (ResultCodeMessage) msg;
			this.stopPending = true;
			
			final int code = result.getCode();
			// Code 34 maps to status 1 and lastResult true. 39 maps to 2, 40 to 3 and anything
			// else to -1, all with lastResult false, so code 40 makes sendAndWait return false.
			if (code == 34) {
				this.listener.setStatus(1);
				this.lastResult = true;
			} else if (code == 39) {
				this.listener.setStatus(2);
				this.lastResult = false;
			} else if (code == 40) {
				this.listener.setStatus(3);
				this.lastResult = false;
			} else {
				this.listener.setStatus(-1);
				this.lastResult = false;
			}
		}
		notifyWaiter();
	}

	private void notifyWaiter() {
		synchronized(this.lock) {
			// Object.notify wakes at most one thread waiting on lock, and a notify with no waiter
			// has no effect.
			this.lock.notify();
		}
	}
	

	/******************************
	 * Strings
	 ******************************/
	private static final String[] strings;
	static {
		String[] strs = new String[11];
		strs[0] = decode("");
		strs[1] = decode("");
		strs[2] = decode("");
		strs[3] = decode("");
		strs[4] = decode("");
		strs[5] = decode("");
		strs[6] = decode("");
		strs[7] = decode("");
		strs[8] = decode("");
		strs[9] = decode("");
		strs[10] = decode("");
		strings = strs;
	}

	// Each character is XOR-masked with a repeating five-value key.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i += 1) {
			int key;
			switch(i % 5) {
				case 0: key = 34; break;
				case 1: key = 106; break;
				case 2: key = 33; break;
				case 3: key = 65; break;
				default: key = 43; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	/**
	 * S0 to S10 alias the entries by index, so reordering the initialiser changes which text each
	 * use gets. They must stay after the static block, because static fields initialise in textual
	 * order.
	 */
	private static final String S0 = strings[0];
	private static final String S1 = strings[1];
	private static final String S2 = strings[2];
	private static final String S3 = strings[3];
	private static final String S4 = strings[4];
	private static final String S5 = strings[5];
	private static final String S6 = strings[6];
	private static final String S7 = strings[7];
	private static final String S8 = strings[8];
	private static final String S9 = strings[9];
	private static final String S10 = strings[10];
}
