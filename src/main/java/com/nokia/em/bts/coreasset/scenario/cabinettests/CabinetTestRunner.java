/*
 * Runs a cabinet test on a background task, using the fields of the owning CabinetTestScenario as
 * shared state. It first obtains a scenario id, sends the create request and waits for a
 * file-ready reply. Then it downloads and parses the listed test items, registers the test and
 * requests the file list. It then loops over replies, forwarding reports and result codes to the
 * callback until a final info message or a null receive arrives. cleanup deletes the scenario and
 * clears the owner's started and cancelled flags.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.BtsInfo;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileReadyMessage;
import com.nokia.em.bts.coreasset.message.ReportMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.util.List;

/**
 * Background task that runs the cabinet test and forwards its results to the callback.
 */
class CabinetTestRunner extends BackgroundTask {
	/**
	 * Decoded log texts, read by position; execute uses indices 0 to 4.
	 */
	private static final String[] lookupStrings;

	// Texts are kept encoded and decoded when the class is loaded.
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] texts = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			texts[index] = decode(encoded[index]);
		}
		lookupStrings = texts;
	}

	/**
	 * Scenario whose fields execute reads and writes; stop() on that scenario sets its cancelled
	 * flag, which execute checks.
	 */
	final CabinetTestScenario owner;
	
	CabinetTestRunner(CabinetTestScenario owner) {
		this.owner = owner;
	}

	/** Decodes a stored text with the rotating xor key of this class. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			// The key cycles every five characters, so index 7 gives 7 % 5 = 2 and key 108; each
			// character is handled on its own, so the output length equals the input length.
			switch (index % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 108;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 1;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		// Interning makes equal decoded texts share one instance.
		return new String(chars).intern();
	}

	/**
	 * Runs the test.
	 */
	protected Object execute() {
        // In snapshot mode nothing is sent to the BTS; error 85 goes to the callback and the run
        // counts as successful.
        if (BtsFactory.isSnapshotMode()) {
            CabinetTestScenario.log.debug(lookupStrings[3]);
		owner.callback.onError(85);
        	return true;
        }    		
		
		// The id must exist before the request is built, because the request and every later
		// receive are keyed by it.
		owner.scenarioId = owner.connection.createScenario();
        CreateScenarioMessage2 request = new CreateScenarioMessage2(owner.scenarioId, owner.scenarioName, owner.description,
				owner.target);
		owner.connection.sendToBTS(request);

		// Only a FileReadyMessage continues the test; any other first reply ends it with 62 if
		// cancelled, otherwise 28.
		BtsMessage testResult = owner.connection.receiveFromBTS(owner.scenarioId);
		if (testResult instanceof FileReadyMessage) {
			FileReadyMessage btsFileReadyMessage = (FileReadyMessage) testResult;
			// Any result other than 34 goes to reportResultCode, which passes 42, 27, 62 and 60
			// through and turns the rest into -1.
			if ( btsFileReadyMessage.getResult() != 34) {
				owner.reportResultCode(btsFileReadyMessage.getResult());
				return false;
			}
				
			long fileType = btsFileReadyMessage.getFileType();
			FileInfo fileInfo = btsFileReadyMessage.getFileInfo();

			List<TestItem> items = null;
			try {
				// A transfer failure reports 81; any other exception, such as an XML parse error,
				// reports -1.
				FileTransfer fileTransfer = owner.connection.getFileTransferFactory().createFileTransfer();
				fileTransfer.receive(fileInfo);
				items = CabinetTestScenario.parseItems(
						XmlTools.readXml(fileTransfer.getLocalFile().getAbsolutePath()));
			} catch (FileTransferException e) {
				CabinetTestScenario.log.error(lookupStrings[2]);
				owner.callback.onError(81);
			return false;
			} catch (Exception e) {
				CabinetTestScenario.log.error(lookupStrings[1]+e.getMessage());
				owner.callback.onError(-1);
			return false;
			}

			// Checked after the download, so a stop during the transfer ends the run before the
			// test is registered.
			if (owner.cancelled) {
				owner.callback.onError(62);
				return false;
			}

			BtsTest test = new BtsTest(owner.scenarioName, owner.scenarioId, true);
			owner.scenarioManager.add(test);

			owner.callback.onTestStarted(fileType, items);
			owner.connection.sendToBTS(new FileListRequest(owner.scenarioId,
					new String[] { fileInfo.getFileName() }));
			// Set timer task
			if (owner.timeoutSeconds > 0) {
				// The delay is in milliseconds, so 30 seconds gives 30000; a zero or negative
				// timeout schedules no timer.
				TimerService.getInstance().schedule(new OvertimeTask(this), 
						owner.timeoutSeconds*CabinetTestScenario.MS_PER_SECOND, 1);
			}
			BtsInfo info = null;
			boolean resultReceived = false;
			// Each reply is tested against all four cases; only a BtsInfo or a null reply ends the
			// loop.
			do {
				testResult = owner.connection.receiveFromBTS(owner.scenarioId);
				if (testResult instanceof ReportMessage) {
					owner.forwardReports((ReportMessage)testResult);
				}
				
				if (testResult instanceof BtsInfo) {
					info = (BtsInfo)testResult;
					owner.callback.onTestFinished(info.getResult());
					owner.scenarioManager.remove(owner.scenarioId);
					resultReceived = true;
				}
				
				if (testResult instanceof ResultCodeMessage) {
					ResultCodeMessage rcMessage = (ResultCodeMessage)testResult;
					owner.callback.onResultCode(rcMessage.getCode());
				}
				
				// A null reply still removes the test and finishes it with code 37, so the
				// callback always gets onTestFinished.
				if (testResult == null) { // Receiving ended without a result message.
					owner.scenarioManager.remove(owner.scenarioId);
					owner.callback.onTestFinished(37);
					resultReceived = true;
				}
				
			} while (resultReceived != true);
		} else {
			if (owner.cancelled) {
				CabinetTestScenario.log.error(lookupStrings[4]);
				owner.callback.onError(62);
			} else {
				CabinetTestScenario.log.error(lookupStrings[0]);
				owner.callback.onError(28);
			}
			return false;
		}
		return true;
	}
	
	@Override
	protected void cleanup() {
		// Clearing started lets the owner's start() run again without throwing.
		owner.connection.deleteScenario(owner.scenarioId);
		owner.cancelled = false;
		owner.started = false;
	}
}
