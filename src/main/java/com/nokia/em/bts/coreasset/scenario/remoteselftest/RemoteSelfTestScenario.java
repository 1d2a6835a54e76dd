/*
 * Runs a whole remote self test on one BTS scenario: ReceiveWorker calls execute on a background
 * thread, which sends the setup, reports the offered items, then requests results and loops over
 * file list replies, downloading, parsing and reporting the first file of each. stop, called from
 * another thread, cancels the current download and coordinates with the worker's blocking receives
 * through the receiving flag and lock before interrupting and deleting the scenario. running is
 * set by start and cleared only by releaseScenario, which the worker's cleanup calls.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.BtsRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioSetupMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileUtil;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

import org.apache.log4j.Logger;

public class RemoteSelfTestScenario implements Scenario {
    private BtsConnection             connection;
    private ResultReporter            reporter;
    /**
     * Set by execute from createScenario and used by stop, waitForResults, handleFileEntry and
     * releaseScenario.
     */
    private int                scenarioId;
    private BackgroundTask            worker;
    private ScenarioSetupMessage      setupMsg;
    
    // Self-test report is ready
    // true - self-test report is ready. result receive loop is finished
    // false - self-test report is not ready. result receive loop is continued
    private boolean                   resultReceived;
    
    /**
     * Replaced by each new transfer in handleFileEntry so stop can cancel the one in progress;
     * null until the first download.
     */
    protected FileTransfer                    fileTranfer;
    
    private Logger                    logger = Logger.getLogger(RemoteSelfTestScenario.class);
    
    private boolean                   running;
    
    /**
     * Monitor on which stop waits and which the worker notifies after each of its receives
     * returns.
     */
    private Object lock = new Object();
    /**
     * 30000 ms (30 s) bounds both stop's own receive and its wait for the worker.
     */
    protected static final int TIMEOUT_MS = 30000;
    
    /**
     * true while the worker is blocked in receiveFromBTS; stop reads it to choose between
     * receiving itself and waiting.
     */
    private boolean receiving = false;
    
    public RemoteSelfTestScenario (BtsConnection connection, ResultReporter reporter) {
        this.connection = connection;
        this.reporter = reporter;
        running = false;
    }
        
    @Override
    public void start() {
        // Throws with message[0] while a run is under way.
        if (running)
            throw new IllegalStateException(message[0]);
        
        running = true;        
        worker = new ReceiveWorker(this);
        worker.start();
    }

    @Override
    public boolean stop() {
        // Nothing to do when no run is under way.
        if (!running)
            return true;
        
       if (connection == null) {
            logger.debug(message[2]);
            return true;
        }
        
        try {
            // With no transfer made yet the call throws; the exception is only logged and stop
            // goes on.
            fileTranfer.cancel();
        } catch (Exception e)
        {
            logger.debug(message[4], e);
        }
        
        // When the worker is not in a receive, stop takes the next reply itself (up to 30 s) and
        // wakes any waiter before interrupting and deleting the scenario.
        if(!receiving)
        {
            receiving = true;
            connection.receiveFromBTS(scenarioId, TIMEOUT_MS);
            synchronized(lock)
            {
                 lock.notify();
            }
            receiving = false;
            connection.interruptScenario(scenarioId);
            connection.deleteScenario(scenarioId);
            logger.debug(message[3]);
            return true;
        }
        
        // Otherwise stop waits up to 30 s for the worker's notify after its receive returns, then
        // interrupts and deletes the scenario.
        synchronized(lock)
        {
            try {
                lock.wait(TIMEOUT_MS);
            } catch(Exception e)
            {
                logger.debug(message[1], e);
            }
        }

        connection.interruptScenario(scenarioId);
        connection.deleteScenario(scenarioId);
        logger.debug(message[3]);
        return true;
        
    }

    protected Object execute() {
        // Stays FALSE unless results are received; returned to ReceiveWorker as the task result.
        Boolean result = Boolean.FALSE;
        
        setScenarioId(connection.createScenario());

        // Send setup message
        setupMsg = new ScenarioSetupMessage(getScenarioId());
        resultReceived = false;
        connection.sendToBTS(setupMsg);
        receiving = true;
        // Waits up to 5 * 60 * 1000 = 300000 ms (five minutes) for the reply to the setup.
        BtsMessage response = connection.receiveFromBTS(getScenarioId(), 5 * 60 * 1000);
        receiving = false;
        // Wakes a stop that is waiting for this receive to end.
        synchronized(lock)
        {
            lock.notify();
        }
        
        if (response instanceof CoreAssetMessage3) {
            CoreAssetMessage3 message3 = (CoreAssetMessage3) response;
            // An empty item list gives status 3 and no result request; otherwise the items are
            // reported before results are requested.
            if(message3.getItems().isEmpty()) {
                reporter.reportStatus(3);
            }
            else {
                reporter.reportItems(message3.getItems());
                result = waitForResults();
            }
                
        }
        else if (response instanceof ErrorMessage2) {
            // ErrorMessage2 gives 1; no reply (null) or any other message gives 2.
            reporter.reportStatus(1);
        }
        else {
            reporter.reportStatus(2);
        }
        
        return result;
    }
    
    

    protected void releaseScenario() {
        // Deletes the scenario and clears running, letting start run again.
        connection.deleteScenario(getScenarioId());
        running = false;
    }
    
    public boolean isRunning() {
        return running;
    }

    public BackgroundTask getWorker() {
        return worker;
    }

    public int getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(int scenarioId) {
        this.scenarioId = scenarioId;
    }

    public ScenarioSetupMessage getSetupMessage() {
        return setupMsg;
    }

    /**
     * @return boolean A result of Self Test routine received from BTS.
     */
    private boolean waitForResults() {
        
        // send scenario results request
        BtsRequest request = new BtsRequest(scenarioId, 144);
        connection.sendToBTS(request);
        
        boolean result = false;
     
        // loop till results are available
        BtsMessage response;
        while (!resultReceived) {
            receiving = true;
            // Receive without a timeout argument; the flag and the notify around it let stop
            // coordinate with this call.
            response = connection.receiveFromBTS(scenarioId);
            receiving = false;
            synchronized(lock)
            {
                lock.notify();
            }
            // Each FileListResponse either continues the loop or ends it with false; handleResult
            // sets resultReceived at the list marked last.
            if (response instanceof FileListResponse) {
                    result = handleResult(response);                
                    if (!result)
                        return result;
            }
            else {
                // Any other reply, including null, is logged between message[5] and message[6] and
                // ends the run with status 2.
                logger.error(new StringBuilder(message[5]).append(response).append(message[6]).toString());
                reporter.reportStatus(2);
                return false;
            }
       }
       return result;
        
    }

    private boolean handleResult(BtsMessage response) {
        FileListResponse listResponse = (FileListResponse) response;
        
        // Only status 36 or -1 is accepted; any other is logged with message[9] and reported as
        // 28.
        if ((listResponse.getStatus() == 36)
                || (listResponse.getStatus() == -1)) {
            
            // Only the first listed file is handled; further entries in the same list are ignored.
            if (listResponse.getFiles().size() > 0)
            {
                handleFileEntry((FileInfo) listResponse.getFiles().get(0));
            }
            // The list marked last ends the loop in waitForResults and triggers reportFinished.
            if(listResponse.isLast()) {
                resultReceived = true;
                reporter.reportFinished();                
            }
            return true;
        }
        else {
            logger.debug(message[9]);
            reporter.reportStatus(28);
            return false;
        }
    }

    private void handleFileEntry(FileInfo fileEntry) {
        String zipFile = fileEntry.getFileName();
        File resultFile = null;

        // A null or blank name is only logged with message[8]; nothing is downloaded or sent, and
        // the loop waits for the next reply.
        if (zipFile != null && zipFile.trim().length() != 0) {
            zipFile = zipFile.trim();

            try {
                fileTranfer = connection.getFileTransferFactory().createFileTransfer();
                fileTranfer.setFileInfo(fileEntry);
                resultFile = fileTranfer.download((FileTransferListener2) null);
            } catch (FileTransferException e) {
                // A failed download is logged with message[7]; resultFile stays null, so nothing
                // is parsed, but the file list request below is still sent.
                logger.error(message[7], e);
            }
            
            FileListRequest request = TechLogFileUtil.createFileListRequest(scenarioId, zipFile);
            
            // parse xml results if file were successfully received
            if(resultFile != null) {
                processResultFile(resultFile, zipFile);
            }
            // Sent after the result is reported; the loop in waitForResults then reads the next
            // reply on the same scenario.
            connection.sendToBTS(request);
        }
        else {
            logger.debug(message[8]);
        }
    }
    
    private void processResultFile(File resultFile, String zipFileName)
    {
        XmlScenarioParser xmlParser = new XmlScenarioParser();
        ScenarioXmlResult result = xmlParser.parseFile(resultFile);
        String fileName = "";
        String reportMessage = "";
        if (result != null)
        {
            reportMessage = result.getMessage();
            fileName = result.getName();
        }
        // A null parse result leaves both strings empty, so nothing is reported; a result with an
        // empty name or message is dropped too.
        if(reportMessage.isEmpty() || fileName.isEmpty())
            return;
        fileName = extractFileName(zipFileName, fileName);
        
        reporter.reportResult(fileName, reportMessage);
    }
    
    private String extractFileName(String zipFileName, String fileName)
    {
        // When the archive name contains the result's name, that name is reported as it is.
        if (zipFileName.contains(fileName))
            return fileName;
        
        // otherwise take the second-to-last part of the split archive name
        String locationSplit[] = zipFileName.split(""); 
        return locationSplit[locationSplit.length - 2];
    }
    
    /**
     * Log texts used by index: 0 start refused, 1 wait failure, 2 stop without connection, 3 stop
     * done, 4 cancel failure, 5 and 6 around an unexpected reply, 7 download failure, 8 blank file
     * name, 9 bad list status.
     */
    private static final String[] message =
    {
        "k92A0",
        "k92A1",
        "k92A2",
        "k92A3",
        "k92A4",
        "k92A5",
        "k92A6",
        "k92A7",
        "k92A8",
        "k92A9"
    };
}
