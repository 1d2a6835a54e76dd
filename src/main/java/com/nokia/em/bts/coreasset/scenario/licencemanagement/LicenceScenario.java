/*
 * Runs one licence query against a BTS and, after a licence reply has been stored, acts as a
 * snapshot listener that writes that reply to a file. start() refuses a second start, drops any
 * earlier snapshot registration and hands the work to a ScenarioRunner. The runner fills in
 * scenarioId and response and reports to the LicenceStatusListener. In snapshot mode,
 * loadScenarioData reads licences from a saved XML file instead of the connection. stop() swaps in
 * an interrupt callback before asking the connection to interrupt the scenario. Log and status
 * texts come from TEXTS, decoded once during class initialisation.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotWriter;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.services.snapshot.context.SavingContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceScenario implements Scenario, SnapshotListener {

	BtsConnection connection;
	LicenceStatusListener resultCallback;
	String scenarioParam; // what to send to BTS
	long timestamp;
	boolean started = false;
	/**
	 * Set by ScenarioRunner from the content of a type 36 reply; writeSnapshotFile writes this
	 * string out unchanged.
	 */
	String response = "";

	private static final String logTag = decode("");
	private static final String nameKey = decode("");
	private static final int DEFAULT_TIMEOUT_MS = 10000; // 10 sec
	/**
	 * ScenarioRunner uses this as the wait limit for its single reply: 120000 ms is two minutes.
	 */
	protected static final long RECEIVE_TIMEOUT_MS = 120000L;
    /**
     * Assigned by ScenarioRunner from connection.createScenario(). stop() and cleanup() both use
     * it, so until the runner assigns it, it holds the int default 0.
     */
    int scenarioId;
    Logger logger = Logger.getLogger(this.getClass());
    BtsMessage.MessageTarget messageType = BtsMessage.MessageTarget.BTS;
    
    public static int instanceCount = 0;

    // Texts are stored encrypted and decoded when the class is loaded
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("") };

	public LicenceScenario(BtsConnection connection,
			LicenceStatusListener resultCallback, String scenarioParam,
			long timestamp) {
		
        if (instanceCount!=0){
            BtsFactory.factoryCallCount++;
        }
		
		this.connection = connection;
		this.resultCallback = resultCallback;
		this.scenarioParam = scenarioParam;
		this.timestamp = timestamp;
		
	}
	
	public LicenceScenario(BtsConnection connection,
            LicenceStatusListener resultCallback, String scenarioParam,
            long timestamp, BtsMessage.MessageTarget messageType) {
        
		this( connection,
                resultCallback,  scenarioParam,
                timestamp);
		// The delegated constructor leaves messageType at BTS, so this override must come after
		// that call.
		this.messageType = messageType;
		

    }

	// Decodes an encrypted text
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// Each character is XORed with a mask picked by its position modulo 5, cycling through
			// 19, 11, 62, 43, 16. For example, index 7 gives 7 % 5 = 2, so mask 62. Running the
			// same masks again restores the input, because XOR is its own inverse.
			switch (index % 5) {
			case 0:
				mask = 19;
				break;
			case 1:
				mask = 11;
				break;
			case 2:
				mask = 62;
				break;
			case 3:
				mask = 43;
				break;
			default:
				mask = 16;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}

	final void loadScenarioData() {
		
		// The path is the file part of the server URL, then masterSource, TEXTS[0], masterSource
		// again, and then TEXTS[3] and TEXTS[4] joined directly.
		String url = BtsFactory.getServerUrl().getFile()
		+ BtsFactory.masterSource
		+ TEXTS[0]
		+ BtsFactory.masterSource + TEXTS[3]
		+ TEXTS[4];
		
		Element licence = XmlTools.loadElement( url);
		
		// When no element is returned, the listener gets status 10 after a 200 ms pause, and
		// notifyFlags is not called.
		if (licence == null) {
			logger.error(TEXTS[2]);
			try {
            	Thread.sleep(200);
            	} catch(Exception ex){}
			resultCallback.notifyStatus(10);
			return;
		}
		try {
			// Any exception from building the message or reading its licences goes to the catch
			// below and is reported as status 10, the same as a missing element.
			LicenceMessage licMsg = new LicenceMessage(0, licence);
			
			LicenceInfo2[] infos = licMsg.getLicences();
			
			// send results downstream
			resultCallback.notifyFlags(infos);
			
		} catch (Exception e) {
			logger.error(TEXTS[1], e);
			try {
            	Thread.sleep(200);
            	} catch(Exception ex){}
			resultCallback.notifyStatus(10);
			
		}
	}

	@Override
	public void start() throws IllegalStateException {
		
		// Check that not already running
		if (started)
			throw new IllegalStateException(
					TEXTS[5]);

		
		// The scenario is removed as a snapshot listener here. ScenarioRunner adds it back only
		// when a type 36 reply arrives, so it is offered for saving only after this run stores a
		// new response.
		BtsFactory.removeSnapshotListener(this);

		started = true;

		// Start scenario execution
		new ScenarioRunner(this).start();
	}

	/**
	 * Stops this Scenario.
	 * 
	 * @return Always true.
	 */
	@Override
	public boolean stop() throws IllegalStateException {

		boolean retVal = true;

		// Replace the callback with the interrupt callback
		resultCallback = new InterruptResultCallback(this);

		// Send interrupt only if a connection is set
		if (connection != null) {
			// Send interrupt command to BTS
			logger.debug(TEXTS[6]);

			// Uses whatever id the runner last assigned, or 0 if createScenario has not yet
			// returned.
			connection.interruptScenario(scenarioId);
			
		}

		return retVal;

	}

	// ################## SnapshotListener Implementation Start

	public Collection getSavingTasks(SavingContext savingContext) {
		// One saving task is reported for this listener.
		final List taskNames = new ArrayList();
		// add the task name of writing the snapshot file
		taskNames.add(TEXTS[7]);
		return taskNames;
	}

	public boolean isLocalisationRequired() {
		return true;
	}

	public void save(final String url, SavingContext savingContext,
			final SnapshotWriter snapshotWriter) {

		// The write runs as a BackgroundTask, so save returns at once; writeSnapshotFile signals
		// completion later through taskFinished.
		BackgroundTask task = new BackgroundTask() {
			protected Object execute() {
				writeSnapshotFile(url, snapshotWriter);
				return null;
			}
		};

		task.start();
	}

	private void writeSnapshotFile(String url, SnapshotWriter snapshotWriter) {

		String taskName = TEXTS[21];

		// The first status update reports 7 percent, with a time weight of 10000 permille.
		final int taskPercentage = 7;
		final int taskTimePermille = 10000;

		snapshotWriter.updateStatus(taskName, taskPercentage,
				taskTimePermille, isLocalisationRequired());

		// Prepare the directory
		File outDir = new File(url + BtsFactory.masterSource + TEXTS[26]);

		// Create directory structure
		outDir.mkdir();

		// Write to a file
		File output = new File(url + BtsFactory.masterSource
				+ TEXTS[18] + BtsFactory.masterSource + TEXTS[15] + TEXTS[25]);

		OutputStreamWriter osWriter = null;
		boolean written = false;

		try {

			// Passing false opens the file for overwrite, which replaces any earlier snapshot. The
			// writer encodes characters with the platform default charset.
			osWriter = new OutputStreamWriter(new FileOutputStream(output,
					false));

			// Export the response received from the BTS
			osWriter.write(this.response);
			written = true;
			
			
		} catch (IOException ioe) {
			// On a write failure the status is set to 4 and written stays false, so the finally
			// block skips the success update.
			taskName = TEXTS[20];
            snapshotWriter.updateStatus(taskName, 4, isLocalisationRequired());
            logger.error(
					TEXTS[8]);
		} finally {
			try {
				osWriter.close();
				// Status 8 is reported only after close succeeds, because close flushes the
				// buffered characters to the file.
				if (written) {
					taskName = TEXTS[17];
					snapshotWriter.updateStatus(taskName, 8, isLocalisationRequired());
					logger.debug(
							TEXTS[9]);
				}
			} catch (Exception e) {
				taskName = TEXTS[22];
            snapshotWriter.updateStatus(taskName, 4, isLocalisationRequired());
				logger.error(TEXTS[24]);
			}
		}

		// Reached whether the write succeeded or failed, so the writer is always told the task
		// finished.
		snapshotWriter.taskFinished(this);

	}

	public void cancel(SnapshotWriter snapshotWriter) {
		// Only reports the cancellation back to the writer; it does not touch a BackgroundTask
		// already started by save.
		snapshotWriter.taskCancelled(this);
	}

	public int getSavingPriority() {
		return 2;
	}

	// ################## SnapshotListener Implementation End
	
	public void stopProcess(int option) {
		// Nothing to stop for this scenario
	}
	
	
	/**
     * @return the messageType
     */
    public BtsMessage.MessageTarget getMessageType() {
        return messageType;
    }

    /**
     * @param messageType the messageType to set
     */
    public void setMessageType(BtsMessage.MessageTarget messageType) {
        this.messageType = messageType;
    }
        
    
    /**
     * Returns the reply content stored by ScenarioRunner, or the initial empty string if no
     * licence reply has arrived yet.
     */
    public String getResponse(){
    	return this.response;
    }
}
