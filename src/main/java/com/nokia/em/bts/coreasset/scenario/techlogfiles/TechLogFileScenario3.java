package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage5;
import com.nokia.em.bts.coreasset.message.BtsRequest;
import com.nokia.em.bts.coreasset.message.FileTransferStatus;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Tech log file scenario which downloads the files listed by the BTS
 * one at a time and hands them to a transfer thread.
 */
public class TechLogFileScenario3 extends AbstractTechLogFileScenario
{

	private boolean finished = false;
	private FileTransfer fileFetcher;
	private boolean initPending = true;
	private String logFileName = "";
	private static final int MAX_ATTEMPTS = 3;
	private static final int NO_RESULT = -1;
	
	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
    };
	
	// Restores a string stored in XOR-encoded form.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 106;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * @param btsConnection BTS connection
	 * @param tracker Tech log tracker
	 * @param fileListener Listener used for notification
	 * @param logPath Log path
	 * @param reportName Report name
	 * @param pendingNames Pending file names
	 * @param active Indicates whether fetch is started in active operation. True if yes. <br>
	 */
	public TechLogFileScenario3(BtsConnection btsConnection,
								TechLogTracker tracker,
								FileTransferListener2 fileListener,
								String logPath,
								String reportName,
								List<String> pendingNames,
								boolean active) {
		initialize(btsConnection, tracker, logPath, reportName, pendingNames, active);
		if (fileListener != null) {
			scenarioHandler = new FileListenerHandler(fileListener);
		}
		initReceiveTimeout();
		initFileTimeout();
	}
	
	/**
	 * Constructor that supports a message target.
	 * 
	 * @param btsConnection BTS connection
	 * @param tracker Tech log tracker
	 * @param fileListener Listener used for notification
	 * @param logPath Log path
	 * @param reportName Report name
	 * @param pendingNames Pending file names
	 * @param active Indicates whether fetch is started in active operation. True if yes. <br>
	 * @param targetType Message target type
	 */
	public TechLogFileScenario3(BtsConnection btsConnection,
                        TechLogTracker tracker,
                        FileTransferListener2 fileListener,
                        String logPath,
                        String reportName,
                        List<String> pendingNames,
                        boolean active,
                        MessageTarget targetType) {
	    this(btsConnection, tracker, fileListener, logPath, reportName, pendingNames, active);
	    this.targetType = targetType;
	}
	
	/**
	 * @param btsConnection BTS connection
	 * @param tracker  Tech log tracker
	 * @param scenarioHandler Callback
	 * @param logPath Log path
	 * @param reportName Report name
	 * @param pendingNames Pending file names
	 * @param active Indicates whether fetch is started in active operation. True if yes. <br>
	 */
	public TechLogFileScenario3(BtsConnection btsConnection,
								TechLogTracker tracker,
								ScenarioHandler scenarioHandler,
								String logPath,
								String reportName,
								List<String> pendingNames,
								boolean active) {
		initialize(btsConnection, tracker, logPath, reportName, pendingNames, active);
		this.scenarioHandler = scenarioHandler;
		initReceiveTimeout();
		initFileTimeout();
	}
	
	/**
	 * @param btsConnection BTS connection
	 * @param config Scenario configuration
	 * @param targetType Message target type
	 */
	public TechLogFileScenario3(BtsConnection btsConnection, 
	                            ScenarioConfig config,
	                            MessageTarget targetType) {
        this(btsConnection, config.getTracker(), config.getListener(), config.getLogPath(),
             config.getReportName(), config.getPendingNames(), config.isActive());
        this.targetType = targetType;
	}
	
	@Override
	protected void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}
	
	@Override
	protected Object createWorker() {
		
		if (BtsFactory.isSnapshotMode()) {
			logger.debug(MESSAGES[2]);
			scenarioHandler.onError(85);
			return true;
		}
		
		running = true;
		initPending = true;
		finished = false;
		waitingForResponse = false;
			
		// Receive listener for file transfer
		TechLogFileReceiver fileListener = new TechLogFileReceiver(scenarioHandler);
		TransferThread downloadThread = null;
		scenarioId = btsConnection.createScenario();
		
		// Send the request to create the scenario on the BTS.
		btsConnection.sendToBTS(new CreateScenarioMessage5(scenarioId, logPath, pendingNames, targetType));
		
		// Enable timeout and wait for the BTS message
		TimerService.getInstance().schedule(timeoutListener, SCENARIO_TIMEOUT_MS);
		receiving = true;
		BtsMessage response = btsConnection.receiveFromBTS(scenarioId);
		receiving = false;
		TimerService.getInstance().cancel(timeoutListener);
		
		if (response instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage)response;
			// The scenario was stopped while the response was awaited.
            if (waitingForResponse) {
                synchronized (monitor) {
                    monitor.notify();
                }
                return true; // Cancel has finished at this point.
            }
			if (error.isRetryable()) {
				
				btsConnection.sendToBTS(new BtsRequest(scenarioId, 119));
                
				while (!finished && 
                        retryCount < 1 && 
                        !waitingForResponse) {
					
					// Enable timeout and wait for the BTS message
					TimerService.getInstance().schedule(timeoutListener, SCENARIO_TIMEOUT_MS);
					receiving = true;
					response = btsConnection.receiveFromBTS(scenarioId);
					receiving = false;
					TimerService.getInstance().cancel(timeoutListener);
					retryCount = 0;
					
					if (response instanceof FileListResponse) {
						FileListResponse fl = (FileListResponse)response;
						
						if ((fl.getStatus() != 36) && (fl.getStatus() != NO_RESULT))
						{
							scenarioHandler.onError(fl.getStatus());
							logger.debug(MESSAGES[4]);
							return false;
						}
						
						if (fl.getLength() >= 0) {
							scenarioHandler.onChunk(fl.getChunk(), fl.getLength());
						}
						
						// first real notification to scenario listener in the scenario
						if (initPending) {
							scenarioHandler.onStart();
							initPending = false;
						}
						
						if (downloadThread == null) {
							downloadThread = new TransferThread(scenarioHandler, 
									                            tracker, 
									                            reportName,
									                            btsConnection.getBTSId(),
									                            active);
							
							// run transfer thread slightly lower priority than the default
							int priority = downloadThread.getPriority() - 1;
							if (priority >= Thread.MIN_PRIORITY) {
								downloadThread.setPriority(priority);
							}
							pendingThreads.put(scenarioId, new WeakReference<TransferThread>(downloadThread));
							downloadThread.start();
						}
							
						if (fl.getFiles().size() > 0) {
							// Only the first file of the list is handled here.
							FileInfo fileInfo = (FileInfo)fl.getFiles().get(0);
							String filename = fileInfo.getName();
							
							if (filename != null && filename.trim().length() > 0) {
								try {
									transferLogFile(fileListener, downloadThread, fileInfo, filename);
								}
								catch (DiskSpaceException dse) {
								    scenarioHandler.onError(NO_RESULT);
									logger.debug(MESSAGES[3]);
									return false;
								}
								
							} else {
								logger.debug(MESSAGES[1]);
							}
						}
						
						// use last package information as stop indication
						if (fl.isLast()) {
							finished = true;
							stopThread(downloadThread, true, scenarioId);
							return true;
						}
						
					} else {
						return handleResponse(response);
					}
					
				} // END while (!finished && retryCount < 1 && !waitingForResponse)
				
				
				// This situation occurs if user cancels without
				// waiting for FileListResponse. Do an additional
				// receive operation so that the response can be 
				// discarded.
				if (waitingForResponse && !receiving) {
					receiving = true;
					response = btsConnection.receiveFromBTS(scenarioId);
					receiving = false;
                    // All done at this point.
                    synchronized (monitor) {
                        monitor.notify();
                    }  
					return true;
				}
								
				// stop the transfer thread
				stopThread(downloadThread, true, scenarioId);
				return true;
			}
			else {
				scenarioHandler.onError(error.getErrorCode());
				logger.debug(MESSAGES[0]);
				return false;
			}
		}
		
		dispatchMessage(response);
		return false;
	}
	
	private void initialize(BtsConnection btsConnection,
							TechLogTracker tracker,
							String logPath,
							String reportName,
							List<String> pendingNames,
							boolean active) {
		logger = Logger.getLogger(getClass());
		this.btsConnection = btsConnection;
		this.tracker = tracker;
		this.logPath = logPath;
		this.reportName = reportName;
		this.pendingNames = pendingNames;
		this.active = active;
	}
	
	/*
	 * Tries to download the file specified by fileName for at most 
	 * MAX_ATTEMPTS times and reports the result to the BTS.
	 */
	private void transferLogFile(FileTransferListener2 fileListener,
								 TransferThread downloadThread,
								 FileInfo fileInfo,
								 String fileName) throws DiskSpaceException {
		int currentPendingCount = pendingThreads.size();
		File logFileFromBts = null;
		this.logFileName = fileName.trim(); 
		String genericFileName = TechLogFileUtil.sanitize(fileName);
		
		int i;
		
		for (i = 0; i < MAX_ATTEMPTS && !waitingForResponse; ++i) {
            
			try {
	            // Create and attempt download the file from techlog service
	            logFileFromBts = downloadFile(fileListener, fileInfo);
	            
	            if (logFileFromBts != null && logFileFromBts.length() > 0) {
	            	TimerService.getInstance().cancel(pollListener);
	            	break;
	            }
	            
			} catch (Exception ex) {
				logger.error(MESSAGES[7], ex); 
				TechLogFileUtil.reportFailure(btsConnection, scenarioId, fileInfo.getName(), ex);
				
			} finally {
				TimerService.getInstance().cancel(pollListener);
			}
			waitRetry();
		} // END for (i = 0; i < MAX_ATTEMPTS && !waitingForResponse; ++i) {
		
		FileListRequest request = TechLogFileUtil.createRequest(scenarioId, logFileName);
		if (waitingForResponse) {
	       return;
		}
		if (i == MAX_ATTEMPTS) {
			logger.debug(new StringBuilder(MESSAGES[6]).append(genericFileName).toString());
			try {
				scenarioHandler.onError(fileInfo.getName());
			}
			catch (Exception ex) {
				logger.error(new StringBuilder(MESSAGES[5]).append(ex).toString());
			}
			request.setStatus(37);
            if (currentPendingCount == 0) {
                btsConnection.sendToBTS(request);
                return;
            }
		}
		downloadThread.addFile(new TransferredFile(genericFileName, logFileFromBts));
        
        btsConnection.sendToBTS(request);
	}
	
    private void initFileTimeout() {
        pollListener = new PollListener(this);
    }
    
    private void initReceiveTimeout() {
        timeoutListener = new TimeoutListener(this);
    }
    
	private File downloadFile(FileTransferListener2 listener, FileInfo fileInfo) 
	throws FileTransferException {
		fileFetcher = btsConnection.getFileTransferFactory().createFileTransfer();
		fileFetcher.setFile(fileInfo);
		return fileFetcher.download(listener);
	}
	
	private void waitRetry() {
        try {
            Thread.sleep(pollInterval);
        } catch (InterruptedException e1) {
            logger.error(MESSAGES[8], e1);
        }
	}
	
	// Inner class which has access to the outer class.
	private class TechLogFileReceiver extends FileTransferListener
	{
		public TechLogFileReceiver(FileTransferListener2 scenarioHandler)
		{
			super(scenarioHandler);
		}

		@Override
		public void onChunk(String received, long chunkSize) 
		{
			// after receiving a chunk, notify the BTS and restart the file timeout
			btsConnection.sendToBTS(new FileTransferStatus(scenarioId));
            TimerService.getInstance().schedule(pollListener, 120000L); 
			scenarioHandler.onChunk(received, chunkSize);
		}
		
		@Override
		public void onError(int error)
		{
			scenarioHandler.onError(error);
		}
	}
	
    @Override
    public boolean stop() {
        if (!running) {
            return true;
        }
        if (!waitingForResponse) {
            logger.debug(MESSAGES[11]);
            waitingForResponse = true;
            if (btsConnection != null && scenarioHandler != null) {
                // Cancel possible file download at this point.
                try {
                	fileFetcher.close();
                }
                catch (Exception ex) {
                	logger.debug(MESSAGES[10], ex);
                }
                // Send abort command in scenario context
                TechLogFileUtil.sendAbort(btsConnection, scenarioId, logFileName);
                // Wait for the response
                receiveResponse();
                
                abort();
                if (pendingThreads.size() == 0) {
                    return true;
                }
            } else {
                logger.debug(MESSAGES[9]);
                return true;
            }
        } 
        logger.debug(MESSAGES[12]);
        return true;
    }
}
