/*
 * Runs a BTS information query as a background job: it opens a scenario on the commissioner's
 * connection, sends an info request and reads the replies for that scenario. Every path that
 * created the scenario deletes it before returning. A valid response sets the connection's BTS id
 * and stores the first listed file info in both ScenarioFiles and the commissioner. Every outcome
 * is reported to the CommissioningListener, and cleanup logs any exception left in the task's
 * result.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Background Task for requesting BTS information during commissioning
 */
class BtsInfoTask extends BackgroundTask {
	private final CommissioningListener commissioningListener;
	/**
	 * Supplies the connection, logger and fileInfo slot that execute reads and writes.
	 */
	final Commissioner commissioner; 
	
	BtsInfoTask(Commissioner commissioner, CommissioningListener commissioningListener) {
		super();
		this.commissioner = commissioner;
		this.commissioningListener = commissioningListener;
	}

	protected Object execute() {
		// In snapshot mode no scenario is opened; the listener still gets onBtsInfoFailed with
		// code 85 while execute returns TRUE.
		if (BtsFactory.isSnapshotMode()) {
			commissioner.logger.debug(messages[0]);
			commissioningListener.onBtsInfoFailed(85);
			return Boolean.TRUE;
		}
		//Create new scenario
		int scenarioId = commissioner.connection.createScenario();
		
		//Create/Send BTSInfoRequest
		BtsInfoRequest infoRequest = new BtsInfoRequest(scenarioId);
		commissioner.connection.sendToBTS(infoRequest);

		//Receive reply
		BtsMessage infoReply = commissioner.connection.receiveFromBTS(scenarioId);
		
		// An ErrorMessage acts as an acknowledgement: when isSuccess is true, the real answer is
		// the next message for the same scenario, which replaces infoReply.
		if(infoReply instanceof ErrorMessage)
		{
			ErrorMessage errorReply = (ErrorMessage)infoReply;
			boolean accepted = errorReply.isSuccess();
			if(accepted)
				infoReply = commissioner.connection.receiveFromBTS(scenarioId);

			// not accepted, or accepted while skipReply is set
			if(!accepted || Commissioner.skipReply)
			{
				//Delete the scenario
				commissioner.connection.deleteScenario(scenarioId);
				commissioner.logger.debug(messages[2] + errorReply.getErrorCode());
		
				// The reported code comes from the first ErrorMessage, even when a second reply
				// was read.
				commissioningListener.onBtsInfoFailed(errorReply.getErrorCode());
				return Boolean.FALSE;
			}
		}
		// Reached with the first reply when it was not an ErrorMessage, or with the second reply
		// after an accepted acknowledgement.
		if (infoReply instanceof BtsInfoResponse) 
		{
			//Delete the scenario
			commissioner.connection.deleteScenario(scenarioId);

			BtsInfoResponse infoResp = (BtsInfoResponse) infoReply;
				
			//Set BtsId from response
			commissioner.connection.setBTSId(infoResp.getBtsId());
				
			List filelist = infoResp.getFiles();
			// Only the first FileInfo is kept for ScenarioFiles and the commissioner, while the
			// listener receives the whole list.
			if ( (filelist != null) && (filelist.size() > 0) )
			{
				FileInfo firstFile =(FileInfo) filelist.get(0);
				ScenarioFiles.setFileInfo(firstFile);
				commissioner.fileInfo = firstFile;
				commissioningListener.onBtsInfoReceived(filelist);
				return Boolean.TRUE;
			}
			// A null or empty list leaves the commissioner with a fresh FileInfo and the listener
			// with null, and still counts as success.
			commissioner.fileInfo = new FileInfo();
			commissioningListener.onBtsInfoReceived(null);
			return Boolean.TRUE;
		}
		
		//Delete scenario
		commissioner.connection.deleteScenario(scenarioId);
		// Any other reply, including null from receiveFromBTS, ends here with failure code 28.
		commissioner.logger.error(messages[1]);

		//Inform listener that we have an error
		commissioningListener.onBtsInfoFailed(28);
		return Boolean.FALSE;
	}

	@Override
	protected void cleanup()
	{
		// getResult is called only to surface an exception thrown by execute; its value is
		// discarded and only the cause is logged.
		try {
			getResult();

		}
		catch (ExecutionException e) {
			commissioner.logger.error(messages[3], e.getCause());
		}
	}
	
	/**
	 * Log texts indexed 0 to 3, used by execute and cleanup and built once by passing each stored
	 * string through decode.
	 */
	private static final String[] messages;
	static
	{
		// message texts, decoded once at class load
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++)
		{
			decoded[k] = decode(encoded[k]);
		}
		messages = decoded;
	}

	/**
	 * XORs character i with the key chosen by i % 5 from the sequence 38, 87, 85, 77, 30; for
	 * example index 7 gives 7 % 5 = 2 and so key 85. Applying it twice returns the input, and the
	 * result is interned.
	 */
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 38;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 30;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
