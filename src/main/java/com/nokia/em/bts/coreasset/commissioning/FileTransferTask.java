/*
 * Uploads a local file to the BTS through a file transfer server that this task starts, then
 * optionally asks the BTS to activate it. execute opens a scenario, fills the caller's FileInfo
 * with the session's host, login and remote name, starts the session, sends a FileUploadRequest
 * and reads the replies for that scenario. The session is stopped after the BTS replies. With
 * sendParseRequest set, it then sends an ActivationRequest guarded by a scheduled TimeoutTask.
 * Outcomes go to the CommissioningListener as transfer or activation callbacks, and cleanup logs
 * any exception left in the result.
 */
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.FileUploadRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.ActivationRequest;
import com.nokia.em.bts.rp.master.message.ActivationResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Background Task for Commissioning File Transfer
 */
class FileTransferTask extends BackgroundTask {
	private final CommissioningListener commissioningListener;
	/**
	 * Caller's FileInfo. execute changes its server host, login and remote name, and possibly the
	 * host again with a port, before sending it in the upload request.
	 */
	private final FileInfo ftpTransferInfo;
	private final FileTransferListener2 fileTransferListener;
	/**
	 * When false, the task ends after a successful upload without sending an ActivationRequest.
	 */
	private final boolean sendParseRequest;
	final Commissioner commissioner;
	
	FileTransferTask(Commissioner commissioner, CommissioningListener commissioningListener, FileInfo ftpTransferInfo, FileTransferListener2 fileTransferListener, boolean sendParseRequest)
	{
		super();
		this.commissioner = commissioner;
		this.commissioningListener = commissioningListener;
		this.ftpTransferInfo = ftpTransferInfo;
		this.fileTransferListener = fileTransferListener;
		this.sendParseRequest = sendParseRequest;
	}

	protected Object execute() {
		// In snapshot mode no scenario or session is created; the listener gets
		// onFileTransferFailed with code 85 while execute returns TRUE.
		if (BtsFactory.isSnapshotMode()) {
			commissioningListener.onFileTransferFailed(85);
			commissioner.logger.debug(messages[1]);
			return Boolean.TRUE;
		}
		
		// Create new scenario
		int scenarioId = commissioner.connection.createScenario();

		// Initialize File Transfer
		
		File srcFile = new File(ftpTransferInfo.getLocalPath());
		// create transfer session
		FileTransferSession transferSession = commissioner.connection.getFileTransferFactory().createSession();
		// The session receives the source file's parent directory, while the upload request names
		// only the bare file name taken from srcFile.getName().
		transferSession.initialize(fileTransferListener, srcFile.getParent());
		// set ftp server host
		ftpTransferInfo.setServerHost(transferSession.getServerHost());
		// set ftp login
		ftpTransferInfo.setLogin(transferSession.getLogin().toCharArray());
		// set remote file name
		ftpTransferInfo.setRemoteFileName(srcFile.getName());
		
		// start ftp server
		try {
			// start returns the port the server listens on. Only a port other than 21, the
			// standard FTP port, changes the host value sent to the BTS.
			int port = transferSession.start();
			if (port != 21) {
				ftpTransferInfo.setServerHostAndPort(ftpTransferInfo.getServerHost() + "" + port);
			}
		} catch (Exception e) {
			// Delete the scenario
			commissioner.connection.deleteScenario(scenarioId);
			// Any exception from start deletes the scenario and is reported as code 300 without
			// sending an upload request.
			commissioningListener.onFileTransferFailed(300);
			return Boolean.FALSE;
		}
		// create and send upload file request
		FileUploadRequest fileUploadRequest = new FileUploadRequest(scenarioId, false, ftpTransferInfo);
		commissioner.connection.sendToBTS(fileUploadRequest);
		// receive FTP file upload response
		BtsMessage response = commissioner.connection.receiveFromBTS(scenarioId);
		
		// A successful ErrorMessage is an acknowledgement, and the actual upload result is the
		// next message on the scenario. The server is stopped as soon as that message arrives.
		if(response instanceof ErrorMessage)
		{
			if(((ErrorMessage)response).isSuccess())
			{
				response = commissioner.connection.receiveFromBTS(scenarioId);
				transferSession.stop(); // stop ftp server
				
				if (response instanceof CoreAssetConfigMessage)
				{
					CoreAssetConfigMessage ftpTransferResponse = (CoreAssetConfigMessage)response;
					// Subtype 36 counts as a completed upload; any other CoreAssetConfigMessage
					// subtype gives failure 301.
					if (ftpTransferResponse.getSubtype() == 36)
					{
						// Completion is signalled before the activation decision, so listeners see
						// it in both branches.
						commissioningListener.onFileTransferComplete();
						
						if (!sendParseRequest) {
							commissioner.logger.debug(messages[2]);
							//delete scenario
							commissioner.connection.deleteScenario(scenarioId);
							return Boolean.TRUE;
						}
						
						//Send Activation Request
						ActivationRequest activationRequest = new ActivationRequest(scenarioId);

						// Timeout handler
						TimeoutTask timeoutTask = new TimeoutTask(this, scenarioId);
						// The TimeoutTask is scheduled with a delay of 60000 before the request
						// goes out, and it is cancelled as soon as receiveFromBTS returns.
						TimerService.getInstance().schedule(timeoutTask, 60000, false, 1);

						commissioner.connection.sendToBTS(activationRequest);

						BtsMessage activationResponse = commissioner.connection.receiveFromBTS(scenarioId);

						TimerService.getInstance().cancel(timeoutTask);	
						// The scenario is deleted before the activation reply is inspected, so
						// every branch below has already released it.
						commissioner.connection.deleteScenario(scenarioId);

						if (activationResponse instanceof ActivationResponse) 
						{

							ActivationResponse  activation = (ActivationResponse)activationResponse;
							// Status 34 counts as success. With Commissioner.skipReply set, the
							// success callback is still followed by onActivationFailed(34) and a
							// false result.
							if (activation.getStatus() == 34) 
							{
								commissioningListener.onActivationComplete();
								if (!(Commissioner.skipReply)) return true;
							}
							commissioningListener.onActivationFailed(activation.getStatus());
							return false;
						}
						// A null reply gets code 68; a reply of any other class is logged with its
						// class and gets code 28.
						if (activationResponse == null)
						{
							commissioner.logger.debug(messages[3]);
							commissioningListener.onActivationFailed(68);
							return false;
						}
						commissioner.logger.error(messages[7] + activationResponse.getClass() + messages[5]);
						commissioningListener.onActivationFailed(28);

						return Boolean.FALSE;
					}
					commissioner.connection.deleteScenario(scenarioId);
					commissioningListener.onFileTransferFailed(301);
					return Boolean.FALSE;
				}
		        	
				// Reached when the message after the acknowledgement is not a
				// CoreAssetConfigMessage, including null.
				commissioner.logger.error(messages[6]);
				
				commissioner.connection.deleteScenario(scenarioId);
				commissioningListener.onFileTransferFailed(28);
		        
				return Boolean.FALSE;
			}
			else
			{
				// upload request was not accepted
				transferSession.stop();// stop ftp server
				
				// For a rejected upload, the BTS error code goes only to the log, while the
				// listener receives the fixed code 302.
				commissioner.logger.debug(messages[8] + ((ErrorMessage)response).getErrorCode());
			
				commissioner.connection.deleteScenario(scenarioId);
				
				commissioningListener.onFileTransferFailed(302);
				return Boolean.FALSE;
			}
		}
		
		// The first reply was not an ErrorMessage at all, for example null or an unexpected
		// message type.
		transferSession.stop();// stop ftp server
		commissioner.logger.error(messages[4]);
		
		//Delete the scenario
		commissioner.connection.deleteScenario(scenarioId);

		commissioningListener.onFileTransferFailed(28);
		return Boolean.FALSE;
	}

	@Override
	protected void cleanup() {
		// getResult is called only to surface an exception thrown by execute; its cause is logged
		// and the value is discarded.
		try {
			getResult();
		} catch (ExecutionException e) {
			commissioner.logger.error(messages[0], e.getCause());
		}
	}
	/**
	 * Log texts indexed 0 to 8, used by execute and cleanup and built once by passing each stored
	 * string through decode.
	 */
	private static final String[] messages;
	static
	{
		// message texts, decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++)
		{
			decoded[k] = decode(encoded[k]);
		}
		messages = decoded;
	}

	/**
	 * XORs character i with the key chosen by i % 5 from the sequence 36, 99, 92, 91, 116; for
	 * example index 9 gives 9 % 5 = 4 and so key 116. The result is interned.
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
					key = 36;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
