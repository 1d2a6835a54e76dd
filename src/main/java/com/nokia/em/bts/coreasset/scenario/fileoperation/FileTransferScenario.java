/*
 * Runs one file-list request against a BTS connection and transfers the listed files, reporting
 * progress to a ScenarioListener. start hands the scenario to a StartTask, and sendAndReceive
 * opens a connection scenario, sends a BtsRequest and passes a FileListResponse to handleResponse.
 * handleResponse either reports each entry or transfers it, then sends a FileListRequest naming
 * the transferred paths and closes the scenario. An empty list with result code 27 triggers a
 * paused retry. The sentNames and completedNames queues are filled before each transfer and
 * drained in order by TransferListener callbacks, while stop cancels the scenario and any
 * transfers still held in the transfers list.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.BtsRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileTransferScenario implements Scenario {

    /**
     * Pause before each retry, in seconds; the default 0 retries at once.
     */
    private int              waitSeconds;
    private ScenarioListener listener;
    private final BtsConnection connection;
    private int              btsId;
    private String           target    = null;
    private int              option    = -1;
    private File             targetDir = null;
    /**
     * Paths queued in transfer order; onFileStarted and onFileReceived each pop the head, so a
     * path must be added before its transfer begins.
     */
    protected List<String>   sentNames;
    /**
     * Second queue of the same paths, popped only by onFileSent.
     */
    protected List<String>   completedNames;
    /**
     * Transfers in progress, kept so stop can cancel them.
     */
    private List<FileTransfer>  transfers;
    private int              scenarioId;
    /**
     * Status of the last FileListResponse; it decides the retry in handleResponse and which
     * listener call onFileReceived makes.
     */
    private int              resultCode;
    private boolean          overwrite;
    private final Logger     logger;
    private MessageTarget    mode      = MessageTarget.BTS;
    /**
     * With maxRetries 3, attempts reach 1, 2 and 3, and the check attempts < maxRetries stops
     * retrying after the third request; the default 0 allows no retry.
     */
    private int              maxRetries;
    /**
     * Counts requests across retries; nothing here resets it.
     */
    private int              attempts;

    /**
     * -1 fails the timeout > 0 test, so a retry receives without a time limit.
     */
    int receiveTimeout = -1;

    /**
     * Set by start and never cleared in this class, so a scenario can be started only once.
     */
    private boolean          started = false;

    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** Reverses the XOR masking applied to the message texts. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Each character is XORed with a key picked by its position modulo 5, so the keys
            // repeat every five characters.
            switch (index % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }
    /**
     * Base constructor; the others chain here, leaving unset fields at their defaults: target
     * null, option -1, mode BTS, no retries and no pause.
     */
    public FileTransferScenario(BtsConnection btsConnection, ScenarioListener listener, int btsId) {
        this.listener = listener;
        this.btsId = btsId;
        logger = Logger.getLogger(getClass());
        this.connection = btsConnection;
        sentNames = new CopyOnWriteArrayList<String>();
        completedNames = new CopyOnWriteArrayList<String>();
        transfers = new CopyOnWriteArrayList<FileTransfer>();
    }
    public FileTransferScenario(BtsConnection btsConnection, ScenarioListener listener, int btsId, MessageTarget mode) {
        this(btsConnection, listener, btsId);
        this.mode = mode;
    }
    public FileTransferScenario(BtsConnection btsConnection, ScenarioListener listener, int btsId, MessageTarget mode,
                    int maxRetries, int waitSeconds) {
        this(btsConnection, listener, btsId, mode);
        this.maxRetries = maxRetries;
        this.waitSeconds = waitSeconds;
    }
    public FileTransferScenario(BtsConnection btsConnection, ScenarioListener listener, int btsId, int maxRetries,
                    MessageTarget mode) {
        this(btsConnection, listener, btsId, mode);
        this.maxRetries = maxRetries;
    }

    public FileTransferScenario(BtsConnection btsConnection, ScenarioListener listener, int btsId, String target) {
        this(btsConnection, listener, btsId);
        this.target = target;
    }

    public FileTransferScenario(BtsConnection btsConnection, ScenarioListener listener, int btsId, String target, MessageTarget mode) {
        this(btsConnection, listener, btsId, target);
        this.mode = mode;
    }

    public FileTransferScenario(BtsConnection btsConnection, ScenarioListener listener, int btsId, String target,
                    File targetDir) {
        this(btsConnection, listener, btsId, target);
        this.targetDir = targetDir;
    }

    public FileTransferScenario(BtsConnection btsConnection, ScenarioListener listener, int btsId, String target, int option,
                    int maxRetries) {
        this(btsConnection, listener, btsId, target);
        this.option = option;
        this.maxRetries = maxRetries;
    }

    protected boolean isStarted() {
        return started;
    }

    private void setStarted(boolean started) {
        this.started = started;
    }

    public MessageTarget getMode() {
        return mode;
    }

    public void setMode(MessageTarget mode) {
        this.mode = mode;
    }

    @Override
    public void start() {
        // A second call fails with IllegalStateException instead of starting another run.
        if (isStarted()) {
            logger.debug(MESSAGES[16]);
            throw new IllegalStateException(MESSAGES[15]);
        }
        setStarted(true);

        new StartTask(this).start();
    }

    /**
     * Returns Boolean.TRUE in snapshot mode, null when sending fails or the reply is neither an
     * error nor a file list, false on an error reply, and otherwise whatever handleResponse
     * returns.
     */
    protected Object sendAndReceive(int timeout) {
        if (BtsFactory.isSnapshotMode()) {
            logger.debug(MESSAGES[5]);
            listener.notifyStatus(85);
            return Boolean.TRUE;
        }

        // Counted before sending, so a failed send still uses up an attempt.
        attempts++;
        // Each early return below deletes this scenario; the FileListResponse path leaves that to
        // handleResponse.
        scenarioId = connection.createScenario();

        BtsRequest message = null;
        // -1 means no option was given, so the request is built without one.
        if (option != -1)
            message = new BtsRequest(scenarioId, btsId, target, option, mode);
        else
            message = new BtsRequest(scenarioId, btsId, target, mode);
        if (!connection.sendToBTS(message)) {
            logger.error(MESSAGES[6]);
            listener.notifyStatus(37);
            connection.deleteScenario(scenarioId);
            return null;
        }

        BtsMessage bmsg = null;

        // A non-positive timeout selects the receive with no limit.
        if (timeout > 0) {
            bmsg = connection.receiveFromBTS(scenarioId, timeout);
        } else {
            bmsg = connection.receiveFromBTS(scenarioId);
        }

        if (bmsg instanceof ErrorMessage2) {
            logger.debug(MESSAGES[3]);
            connection.deleteScenario(scenarioId);
            listener.notifyStatus(68);
            return false;
        }

        if (bmsg instanceof FileListResponse) {
            return handleResponse(bmsg);
        }
        logger.error(MESSAGES[4]);
        if (connection.isBTSConnected())
            listener.notifyStatus(28);
        else
            listener.notifyStatus(87);
        connection.deleteScenario(scenarioId);
        return null;
    }

    private Object handleResponse(BtsMessage bmsg) {
        // The status is stored before the list is examined, because the transfer callbacks read
        // resultCode.
        FileListResponse response = (FileListResponse) bmsg;
        resultCode = response.getStatus();
        List<FileInfo> fileList = response.getFiles();
        if (fileList.size() > 0) {

            ScenarioFiles.setFileInfo(fileList.get(0));
            Iterator<FileInfo> i = fileList.iterator();
            FileInfo file;
            List<String> names = new ArrayList<String>();
            while (i.hasNext()) {
                file = i.next();
                String path = new String(file.getData());
                if (!file.getType().equalsIgnoreCase(MESSAGES[10])) {
                    // Matching entries are reported to the listener without being transferred
                    if (file.getAttribute().equalsIgnoreCase(MESSAGES[9]) || path.equalsIgnoreCase(MESSAGES[8]) || file.getPath().equalsIgnoreCase(MESSAGES[13]))
                        listener.onFile(file.getPath());
                    else {
                        FileTransfer ft = connection.getFileTransferFactory().createFileTransfer();
                        ft.setFileInfo(file);
                        // Only the base name is kept: a file at /a/b/log.txt with targetDir /tmp
                        // goes to /tmp/log.txt.
                        if (targetDir != null) {
                            File f = new File(file.getPath());
                            ft.setTargetPath(new File(targetDir, f.getName()).getPath());
                        }
                        try {
                            // The queues and the transfers list are filled before the transfer
                            // starts, because its callbacks pop the queue heads and stop must be
                            // able to cancel it.
                            sentNames.add(file.getPath());
                            completedNames.add(file.getPath());
                            transfers.add(ft);
                            ft.transfer(new TransferListener());
                            // The transfer is dropped from the list and its path recorded only
                            // when transfer returns normally.
                            transfers.remove(ft);
                            names.add(file.getPath());
                        }
                        catch (FileTransferException e) {
                            // remove(Object) drops the first matching path so the queues stay
                            // aligned with later transfers; a 404 failure is dropped silently,
                            // while other codes are reported.
                            sentNames.remove(file.getPath());
                            completedNames.remove(file.getPath());
                            if (e.getCode() != 404) {
                                listener.onFile(file.getPath());
                            }
                        }
                    }
                } else {
                    listener.onFile(file.getPath());
                }
            }
            try {
                // Sends back the transferred paths, adding btsId only when overwrite is set, then
                // waits up to 3000 ms; the reply is not examined.
                if (overwrite)
                    connection.sendToBTS(new FileListRequest(scenarioId, names, btsId));
                else
                    connection.sendToBTS(new FileListRequest(scenarioId, names));
                connection.receiveFromBTS(scenarioId, 3000L);
            }
            catch (FileTransferException e) {
                throw e;
            }
            connection.deleteScenario(scenarioId);
            listener.onFinished();
            return true;
        } else {
            // The scenario is closed before any retry, since sendAndReceive opens a fresh one.
            connection.deleteScenario(scenarioId);
            // Retry after a pause while result code 27 is reported and attempts remain
            if (resultCode == 27 && attempts < maxRetries) {
                logger.debug(MESSAGES[12] + waitSeconds + MESSAGES[11] + attempts);
                try {
                    // wait needs this object's monitor; waitSeconds 5 waits 5000 ms unless a
                    // notify on this object ends it sooner.
                    synchronized (this) {
                        if (waitSeconds > 0)
                            wait(waitSeconds * 1000);
                    }
                }
                catch (InterruptedException e) {
                    // An interrupt is only logged, and the retry still goes ahead.
                    logger.error(MESSAGES[7] + btsId);
                }
                // Each retry is a nested sendAndReceive call, bounded by attempts against
                // maxRetries.
                return sendAndReceive(receiveTimeout);
            }
            logger.error(MESSAGES[14]);
            listener.notifyStatus(66);
             return false;
        }
    }


    @Override
    public boolean stop() {
        try {
            // Replacing the listener first means callbacks from work still running,
            // TransferListener included, no longer reach the caller's listener.
            listener = new DiscardingListener();
            if (connection != null) {
                logger.debug(MESSAGES[0]);
                // Uses the latest scenarioId, which is still 0 before any request.
                connection.interruptScenario(scenarioId);
            }
            if (!transfers.isEmpty()) {
                logger.debug(MESSAGES[1]);
                // The loop walks a snapshot of the copy-on-write list, so transfers removed
                // meanwhile do not disturb it.
                for (FileTransfer fileTransfer : transfers) {
                    fileTransfer.cancel();
                }
            }
            logger.debug(MESSAGES[2]);
        }
        catch (IllegalStateException e) {
            throw e;
        }
        return true;
    }



    /**
     * A non-static inner class, so each callback reads the scenario's current listener and shared
     * queues.
     */
    private class TransferListener extends FileTransferListener {
        @Override
        public void onProgress(int progress) {
            listener.notifyStatus(progress);
        }

        @Override
        public void onFileStarted(String path) {
            // The path argument is ignored; the name comes from the head of sentNames, which pairs
            // callbacks with files in queue order.
            listener.onFile(sentNames.remove(0));
        }

        @Override
        public void onFileSent(String path, long size) {
            // Pops its own queue so that start and sent callbacks do not consume each other's
            // entries.
            listener.onFileCompleted(completedNames.remove(0));
        }

        @Override
        public void onFileReceived(String fileName) {
            // Result code 36 gets the plain callback; any other code is passed along with the
            // file.
            if (resultCode == 36)
                listener.onFileReceived(fileName, sentNames.remove(0));
            else
                listener.onFileReceivedWithResult(fileName, sentNames.remove(0), resultCode);
        }
    }
}
