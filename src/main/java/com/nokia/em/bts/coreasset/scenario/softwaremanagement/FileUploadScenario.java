/*
 * Runs a file upload to a BTS over a BtsConnection as one scenario and reports each outcome to a
 * FileTransferListener2. start() runs upload() on a background task; upload() opens a
 * file-transfer session, sends a FileUploadRequest carrying the session's host, user name and
 * password, then forwards acknowledgement, progress and the final CoreAssetConfigMessage result.
 * stop() may run on another thread and picks its path from the shared started, sent and
 * acknowledged flags: it cancels locally, probes the target with verify() before start, or runs
 * awaitReady() once the request is out. The static counter and BtsFactory.factoryCallCount decide
 * which branches return early.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.FloatElementMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage2;
import com.nokia.em.bts.coreasset.message.FileUploadRequest;
import com.nokia.em.bts.coreasset.message.LabelCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

import org.apache.log4j.Logger;

public class FileUploadScenario implements Scenario
{
    /**
     * Set by upload() from connection.createScenario(); AbortTask reads it to delete the upload
     * scenario. verify() and awaitReady() use a local of the same name for their own short-lived
     * scenarios.
     */
    private int scenarioId;
    private BtsConnection connection;
    private FileTransferListener2 listener;
    private ResultHandler resultHandler;
    private File file;
    private boolean replace;
    private boolean started = false;
    /**
     * Becomes true only when the upload request is answered with a successful ErrorMessage; stop()
     * uses it only to choose whether to log a warning.
     */
    private boolean acknowledged;
    /**
     * Written by the upload thread and read by stop() on another thread, hence volatile.
     */
    private volatile boolean sent = false;
    /**
     * Set by stop() when the request has not been sent, and by awaitReady(); upload() checks it
     * before sending and after the final result.
     */
    volatile boolean aborted = false;
    /**
     * Null until upload() creates the session, so stop() must check for null before stopping it.
     */
    private volatile FileTransferSession transfer;
    /**
     * Passed into every ScenarioCreateMessage2 and FileUploadRequest this class builds.
     */
    private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

    private Logger logger = Logger.getLogger(getClass());

    /**
     * Log message texts, looked up by index throughout the class.
     */
    private static final String[] TEXTS;

    static
    {
        // the texts are stored XOR-encoded and decoded once when the class is loaded
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            TEXTS[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with a key chosen by its position modulo 5 and returns the interned
     * result; an empty input yields an empty output.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public FileUploadScenario(BtsConnection connection, FileTransferListener2 listener, File file, boolean replace)
    {
        // Uses a DefaultResultHandler when no handler is supplied.
        this(connection, listener, new DefaultResultHandler(), file, replace);
    }

    public FileUploadScenario(BtsConnection connection, FileTransferListener2 listener, File file, boolean replace,
                              BtsMessage.MessageTarget target)
    {
        this(connection, listener, new DefaultResultHandler(), file, replace);
        // Assigned after delegating so it overrides the BTS default.
        this.target = target;
    }

    public FileUploadScenario(BtsConnection connection, FileTransferListener2 listener, ResultHandler resultHandler, File file, boolean replace)
    {
    	// While the static counter is non-zero, each construction through this constructor
    	// increments BtsFactory.factoryCallCount.
    	if (counter != 0) 
    	{
    		BtsFactory.factoryCallCount++;
    	}
        this.connection = connection;
        this.listener = listener;
        this.resultHandler = resultHandler;
        this.file = file;
        this.replace = replace;
        acknowledged = false;
    }
    
    public FileUploadScenario(BtsConnection connection, FileTransferListener2 listener, ResultHandler resultHandler, 
                              File file, boolean replace, BtsMessage.MessageTarget target)
    {
        this(connection, listener, resultHandler, file, replace);
        this.target = target;
    }

    /**
     * Always returns true; the checks run in order: snapshot mode, not yet started, request not
     * yet sent, request sent.
     */
    @Override
    public boolean stop()
    {
        logger.debug(TEXTS[0]);
        // In snapshot mode only the listener is told; nothing is sent over the connection.
        if (BtsFactory.isSnapshotMode()) 
        {
        	if (listener != null) 
        		listener.cancelled();
        	logger.debug(TEXTS[4]);
        	return true;
        }
        if (!started)
        {
            logger.debug(TEXTS[2]);
            // Before start the probe runs on a background task, so stop() returns at once.
            new CancelBeforeStartTask().start();
            return true;
        }
        // True only when stop() arrives before the request is sent; upload() then abandons the
        // transfer instead of sending.
        aborted = !sent;
        if (!sent) 
        {
        	if (transfer != null)
        		transfer.stop();
	        if (listener != null)
	            listener.cancelled();
            logger.debug(TEXTS[3]);
            return true;
        }
        if (!acknowledged)
            logger.warn(TEXTS[1]);
        // After sending, cleanup waits for the target's reply in AbortTask.
        new AbortTask().start();
        return true;
    }

    /**
     * Opens a temporary scenario, sends ScenarioCreateMessage2, waits for one reply and deletes
     * the scenario. A successful ErrorMessage reports cancelled() and returns true; a failed one
     * reports failed(302) and returns false; any other reply, null included, reports failed(28)
     * and returns false.
     */
    public Object verify()
    {
        int counterSnapshot = counter;
        int scenarioId = connection.createScenario();
        ScenarioCreateMessage2 scenarioCreate = new ScenarioCreateMessage2(scenarioId, target);
        connection.sendToBTS(scenarioCreate);
        BtsMessage response = connection.receiveFromBTS(scenarioId);
        connection.deleteScenario(scenarioId);
        if (response instanceof ErrorMessage)
        {
            ErrorMessage errorMessage = (ErrorMessage)response;
            if (errorMessage.isSuccess())
            {
                logger.debug(TEXTS[8]);
                listener.cancelled();
                return true;
            }
            logger.debug(TEXTS[7]);
            listener.failed(302);
            return false;
        }
        logger.debug(TEXTS[6]);
        listener.failed(28);
        Boolean result = false;
        // Increments the static counter only when factoryCallCount is non-zero.
        if (BtsFactory.factoryCallCount != 0)
        {
            counterSnapshot++;
            counter = counterSnapshot;
        }
        return result;
    }

    /**
     * Same probe as verify() but waits at most 60000 ms for the reply, and returns true on every
     * path. With counter at 0: a failed ErrorMessage reports failed(errorCode) and returns; a
     * successful one sets aborted and returns. With a non-zero counter a failed reply reports
     * failed and still sets aborted before the ErrorMessage2 check.
     */
    public Object awaitReady()
    {
        int counterSnapshot = counter;
        int scenarioId = connection.createScenario();
        ScenarioCreateMessage2 scenarioCreate = new ScenarioCreateMessage2(scenarioId, target);
        connection.sendToBTS(scenarioCreate);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);
        if (response instanceof ErrorMessage)
        {
            ErrorMessage errorMessage = (ErrorMessage)response;
            if (!errorMessage.isSuccess())
            {
                listener.failed(errorMessage.getErrorCode());
                if (counterSnapshot == 0)
                    return true;
            }
            // Tells AbortTask to delete the upload scenario and stop the transfer.
            aborted = true;
            if (counterSnapshot == 0)
                return true;
        }
        if (response instanceof ErrorMessage2)
        {
            listener.failed(68);
        }
        return true;
    }

	@Override
	public void start() 
	{
        // A scenario starts only once; started is set before the task launches, so a stop() from
        // then on takes the post-start path.
        if (started)
            throw new IllegalStateException(TEXTS[5]);
        started = true;
        acknowledged = false;
        new UploadTask().start();
	}
    
    /**
     * Runs on the UploadTask thread; returns a Boolean, and only some failure paths return false.
     */
    public Object upload()
    {
        int counterSnapshot = counter;
        String fromAddress = connection.getLocalIPAddress();
        
    	if (BtsFactory.isSnapshotMode()) 
    	{
        	logger.debug(TEXTS[20]);
        	listener.finished(85);
        	return true;
        }
    	scenarioId = connection.createScenario();
        transfer = connection.getFileTransferFactory().createSession();
        // The session serves files from the file's parent directory, so only the file name goes
        // into FileInfo.
        transfer.start(listener, file.getParent());
        final FileInfo fileInfo = new FileInfo(file.getName(), fromAddress, transfer.getUserName(), transfer.getPassword().toCharArray());
        try {
	        int port = transfer.getPort();
	        if (port != 21) // a port other than 21 is appended to the host
	        	fileInfo.setHost(fileInfo.getHost() + "" + port);
        } catch(Exception e) {
        	// On any error reading the port, the scenario is deleted and finished(300) reported;
        	// the session is not stopped here.
        	connection.deleteScenario(scenarioId);
        	listener.finished(300);
        	return false;
        }
        // stop() came before the request went out: after a one-second pause the session is
        // stopped, the scenario deleted and cancelled() reported. An interrupted pause is only
        // logged.
        if (aborted)
        {
            logger.debug(TEXTS[19]);
            try
            {
                Thread.sleep(1000L);
            }
            catch(InterruptedException e)
            {
                logger.debug(TEXTS[10]);
            }
            transfer.stop();
            connection.deleteScenario(scenarioId);
            listener.cancelled();
            return true;
        }
        FileUploadRequest fileUploadRequest = new FileUploadRequest(scenarioId, replace, fileInfo, target);
        // Set before sendToBTS, so a stop() racing the send takes the AbortTask path.
        sent = true;
        connection.sendToBTS(fileUploadRequest);
        BtsMessage response = connection.receiveFromBTS(scenarioId);
        if (response instanceof ErrorMessage)
        {
            ErrorMessage errorMessage = (ErrorMessage)response;
            if (errorMessage.isSuccess())
            {
                acknowledged = true;
                listener.accepted();
                BtsMessage reply;
                // progress messages are forwarded until another message arrives
                while (true)
                {
                    // With counter at 0, LabelCodeMessage and FloatElementMessage replies are
                    // forwarded and the loop goes on; the first other reply, null included, ends
                    // it. With a non-zero counter the loop ends after the first message.
                    reply = connection.receiveFromBTS(scenarioId);
                    if(reply instanceof LabelCodeMessage)
                    {
                        LabelCodeMessage progressIndication = (LabelCodeMessage)reply;
                        listener.progressIndicated(progressIndication.getLabel(), progressIndication.getCode(), progressIndication.getSubCode());
                        if (counterSnapshot == 0)
                            continue;
                    }
                    if(!(reply instanceof FloatElementMessage))
                        break;
                    FloatElementMessage progressPercentage = (FloatElementMessage)reply;
                    listener.progressChanged(progressPercentage.getNumber());
                    if (counterSnapshot != 0)
                        break;
                }
                if(reply instanceof CoreAssetConfigMessage)
                {
                    // The final result releases the scenario and session before anyone is
                    // notified.
                    connection.deleteScenario(scenarioId);
                    transfer.stop();
                    CoreAssetConfigMessage resultMessage = (CoreAssetConfigMessage)reply;
                    try
                    {
                        // Handler failures are logged so the listener is still told the outcome.
                        resultHandler.handleResult(resultMessage.getType());
                    }
                    catch(Exception e)
                    {
                        logger.error(TEXTS[12], e);
                    }
                    // Subtype 36 counts as success and reports the file's path.
                    if(resultMessage.getSubtype() == 36)
                    {
                    	try {
                    		listener.succeeded(file.toString());
                    	} catch (Exception e1) {
                    		logger.error(TEXTS[22], e1);
						}
                        return Boolean.valueOf(true);
                    }
                    // If cancelled() throws and counter is non-zero, control falls through to
                    // failedWithDetail as well.
                    if(aborted)
                    {
                    	try {
                    		listener.cancelled();
                    		return Boolean.valueOf(false);
                    	} catch (Exception e1) {
                    		logger.error(TEXTS[21], e1);
                    		if (counterSnapshot == 0)
                    			return Boolean.valueOf(false);
						}
                    }
                    try {
                    	listener.failedWithDetail(301, resultMessage.getValue());
                    } catch (Exception e1) {
                    	logger.error(TEXTS[18], e1);
                    }
                    return Boolean.valueOf(false);
                }
                // The loop ended on a reply that is not a result.
                connection.deleteScenario(scenarioId);
                transfer.stop();
                // An unexpected message reports finished(28), a null reply finished(110); with a
                // non-zero counter both are reported.
                if (reply != null) {
                	listener.finished(28);
                	logger.error(TEXTS[11] + reply.getClass() + TEXTS[15]);
                	if (counterSnapshot == 0)
                		return Boolean.valueOf(false);
                }
                listener.finished(110);
                logger.error(TEXTS[13]);
                return Boolean.valueOf(false);
            }
            // The request was rejected; with a non-zero counter control falls through to the block
            // below, which stops the session again and reports finished as well.
            transfer.stop();
            logger.debug(TEXTS[9] + errorMessage.getDescription());
            listener.rejected(errorMessage.getErrorCode());
            if (counterSnapshot == 0)
            {
                connection.deleteScenario(scenarioId);
                return true;
            }
        }
        // The first reply was not an ErrorMessage; the same 28/110 reporting applies, but these
        // paths return true.
        transfer.stop();
        if(response != null)
        {
        	listener.finished(28);
        	logger.error(TEXTS[16] + response.getClass() + TEXTS[14]);
        	if (counterSnapshot == 0)
        	{
        		connection.deleteScenario(scenarioId);
        		return true;
        	}
        }
        listener.finished(110);
        logger.error(TEXTS[17]);
        connection.deleteScenario(scenarioId);
        return true;
    }

	public BtsMessage.MessageTarget getTarget() {
		return target;
	}

	/**
	 * Affects only messages built after the call.
	 */
	public void setTarget(BtsMessage.MessageTarget target) {
		this.target = target;
	}
	
    /**
     * Runs verify() off the caller's thread for a stop() before start().
     */
    private class CancelBeforeStartTask extends BackgroundTask
    {

        public void run()
        {
            verify();
        }

        private CancelBeforeStartTask()
        {
            super();
        }

    }


    /**
     * Waits for the target's reply to a stop(), then releases the scenario and session if aborted
     * was set; any exception is logged and reported as finished(28).
     */
    private class AbortTask extends BackgroundTask
    {

        public void run()
        {
            try
            {
                awaitReady();
                if (aborted)
                {
                    connection.deleteScenario(scenarioId);
                    transfer.stop();
                    listener.cancelled();
                }
            }
            catch(Exception exception)
            {
                logger.error(exception.getMessage(), exception);
                listener.finished(28);
            }
        }

        private AbortTask()
        {
            super();
        }

    }


    /**
     * Runs upload() on a background thread for start().
     */
    private class UploadTask extends BackgroundTask
    {

        public void run()
        {
            FileUploadScenario.this.upload();
        }

        private UploadTask()
        {
            super();
        }

    }

	/**
	 * Shared by all instances; while it is 0, many branches in upload() and awaitReady() return
	 * early, and verify() may increment it.
	 */
	public static int counter;

}
