/*
 * Runs a scenario that asks a base station connection for a list of data files, transfers each
 * one, unpacks and parses its XML into FrequencyDifferenceEntry objects and hands them to a
 * BtsActionHandler; in snapshot mode it reads files from a local directory instead. As a snapshot
 * listener it also saves data: doSave copies either the files kept by the last start run or
 * freshly transferred ones into the snapshot target directory, reporting status to a
 * SnapshotWriter. start and save both do their work on background tasks, and lock guards the
 * running flag so a second start fails while one is active. fileNames holds the files of the
 * latest transfer, and pendingFiles holds those a start run kept for a later save.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.message.FileTransferListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotWriter;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.context.SavingContext;
import com.nokia.em.poseidon.util.NumberTools;
import com.nokia.em.poseidon.util.TempFileProtectService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Drives one data transfer per start or save call and turns the received XML into entries for the
 * handler.
 */
public class FrequencyDifferenceDataSnapshot implements Scenario, SnapshotListener {

    /**
     * Filled once in the static block and read by index throughout, as log texts, XML tag names
     * and values compared against node contents.
     */
    private static final String[] STRINGS;
    /**
     * Shared static format used by parseEntries to read measurement times; its pattern and time
     * zone come from the decoded strings.
     */
    private static final SimpleDateFormat dateFormat;
    /**
     * Passed as the duration argument of the status-7 update that doSave sends before copying
     * files.
     */
    private static final int SAVING_DURATION = 10000;

    static {
        // the string table is stored encoded and decoded when the class is loaded
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "" };
        // Entries are decoded in order, so each index in STRINGS matches the same index in the
        // encoded table.
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
        // Must follow the loop because the pattern is read from STRINGS[59], the last of the 60
        // decoded entries.
        dateFormat = new SimpleDateFormat(STRINGS[59]);
        dateFormat.setTimeZone(TimeZone.getTimeZone(decode("")));
    }

    /**
     * Passed to every FileTransfer.transfer call in transferFiles.
     */
    private FileTransferListener2 transferListener;
    /**
     * Used to create, interrupt and delete scenarios, exchange messages and create file transfers.
     */
    private BtsConnection connection;
    /**
     * Receives started, stopped with a numeric code, and entriesReceived with the parsed entries.
     */
    private BtsActionHandler listener;
    /**
     * Stays -1 until createScenario assigns an id; the finally block in transferFiles deletes the
     * scenario only when the id is above -1, and stop interrupts whatever id was last assigned.
     */
    private int scenarioId = -1;
    /**
     * Written under lock by start and StartTask; the field itself is package-visible.
     */
    boolean running = false;
    /**
     * Set by stop; transferFiles checks it after the first reply and after each file is
     * acknowledged. start and non-AVAILABLE_DATA saves reset it to false.
     */
    private boolean cancelled = false;
    /**
     * Map of transferred files and the names they are saved under
     */
    private Map<File, String> fileNames = new HashMap<>();
    /*
     * Target of the scenario messages
     */
    private BtsMessage.MessageTarget targetType = BtsMessage.MessageTarget.BTS;

    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Filled only by runs with keepLocalCopy true, that is start runs; doSave copies it into
     * fileNames when the context is AVAILABLE_DATA.
     */
    private Map<File, String> pendingFiles = new HashMap<File, String>();
    /**
     * Monitor for the running flag only.
     */
    private Object lock = new Object();

    /**
     * Sent in the ScenarioStartMessage; null unless the six-argument constructor is used.
     */
    private String scenarioName;
    /**
     * Chooses the task description and, with spaces removed, is appended to both the import and
     * the save directory paths.
     */
    private String subfolder = "";

    /**
     * targetType stays BTS, and subfolder stays empty, unless a longer constructor sets them.
     */
    public FrequencyDifferenceDataSnapshot(BtsConnection btsConnection, FileTransferListener2 transferListener,
            BtsActionHandler listener) {
        this.listener = listener;
        this.connection = btsConnection;
        this.transferListener = transferListener;
    }

    public FrequencyDifferenceDataSnapshot(BtsConnection btsConnection, FileTransferListener2 transferListener,
            BtsActionHandler listener, BtsMessage.MessageTarget targetType) {
        this(btsConnection, transferListener, listener);
        this.targetType = targetType;
    }

    public FrequencyDifferenceDataSnapshot(BtsConnection btsConnection, FileTransferListener2 transferListener,
            BtsActionHandler listener, BtsMessage.MessageTarget targetType, String scenarioName, String subfolder) {
        this(btsConnection, transferListener, listener, targetType);
        this.scenarioName = scenarioName;
        this.subfolder = subfolder;
    }

    /**
     * XORs each character with a key picked by its position modulo 5, cycling 11, 60, 92, 18, 56;
     * the character at index 7 uses key 92 because 7 % 5 is 2. XOR undoes itself, so the same
     * routine turns plain text into the stored form. The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private void importFiles() {
        // Builds the local directory from the file part of the server URL, masterSource twice
        // around STRINGS[40], and the subfolder with spaces removed.
        String masterSource = BtsFactory.getServerUrl().getFile() + BtsFactory.masterSource + STRINGS[40]
                + BtsFactory.masterSource + getSanitizedSubfolder();

        // List of files under the master source
        File directory = new File(masterSource);
        // listFiles returns null when the path is not a readable directory, which selects the
        // stopped(1) branch below.
        File[] dirFiles = directory.listFiles();
        List<FrequencyDifferenceEntry> fddEntries = new ArrayList<FrequencyDifferenceEntry>();

        if (dirFiles != null) {
            logger.debug(STRINGS[43] + dirFiles.length + STRINGS[38]);
            for (File file : dirFiles) {
                // A file that fails to unpack or parse is logged and skipped, so the remaining
                // files still contribute entries.
                try {
                    File extractedFile = XmlTools.unpack(file);
                    // parse results and add entries
                    fddEntries.addAll(parseEntries(XmlTools.parse(extractedFile.getAbsolutePath())));
                    logger.debug(STRINGS[42] + extractedFile.getName());
                } catch (Exception e) {
                    logger.error(STRINGS[41], e);
                }
            }
            logger.debug(STRINGS[39]);
            // An empty directory still reaches here and delivers an empty array.
            listener.entriesReceived(fddEntries.toArray(new FrequencyDifferenceEntry[0]));
        } else {
            logger.debug(STRINGS[37]);
            // No entries are delivered when the directory cannot be listed.
            listener.stopped(1);
        }
    }

    /**
     * Parses the data entries of the given XML element.
     */
    protected List<FrequencyDifferenceEntry> parseEntries(Element element) {
        if (element == null) {
            logger.error(STRINGS[8]);
            return new ArrayList<FrequencyDifferenceEntry>();
        }
        List<FrequencyDifferenceEntry> fddEntries = new ArrayList<FrequencyDifferenceEntry>();
        NodeList dataNodes = element.getElementsByTagName(STRINGS[24]);
        for (int i = 0; i < dataNodes.getLength(); i++) {
            try {
                Node dataNode = dataNodes.item(i);
                NodeList rows = dataNode.getChildNodes();
                Float measuredValue = null;
                int version = -1;
                int moduleId = -1;
                Float calibrationData = null;
                int bandwidth = -1;
                Date measurementTime = new Date();
                int mode = -1;
                Float modulation = null;
                Map<String, Integer> txPowerIndex = new LinkedHashMap<String, Integer>();
                for (int j = 0; j < rows.getLength(); j++) {
                    Node fddEntry = rows.item(j);
                    // Skips children that have no child nodes, such as text nodes between elements
                    // and empty elements, so getFirstChild below is never null.
                    if (!fddEntry.hasChildNodes()) {
                        continue;
                    }
                    String nodeName = fddEntry.getNodeName();
                    // For an element holding text, this is that text.
                    String nodeValue = fddEntry.getFirstChild().getNodeValue();
                    if (nodeName.equalsIgnoreCase(STRINGS[13])) {
                        try {
                            measuredValue = Float.parseFloat(nodeValue);
                        } catch (Exception e) {
                            // an unparsable value is left unset
                        }
                    } else if (nodeName.equalsIgnoreCase(STRINGS[0])) {
                        try {
                            version = Integer.parseInt(nodeValue);
                        } catch (Exception e) {
                            logger.error(STRINGS[23]);
                            // -2 marks a version that was present but not an integer, as opposed
                            // to -1 when the tag is absent.
                            version = -2;
                        }
                    } else if (nodeName.equalsIgnoreCase(STRINGS[20])) {
                        try {
                            moduleId = Integer.parseInt(nodeValue);
                        } catch (Exception exception) {
                            // On failure moduleId stays -1.
                            logger.error(STRINGS[5]);
                        }
                    } else if (nodeName.equalsIgnoreCase(STRINGS[22])) {
                        try {
                            // On failure the time stays at the creation time set above.
                            measurementTime = dateFormat.parse(nodeValue);
                        } catch (Exception exp) {
                            logger.error(STRINGS[18], exp);
                        }
                    } else if (nodeName.equalsIgnoreCase(STRINGS[7])) {
                        try {
                            calibrationData = Float.parseFloat(nodeValue);
                        } catch (Exception exp) {
                            logger.error(STRINGS[21]);
                        }

                    } else if (nodeName.equalsIgnoreCase(STRINGS[11])) {
                        // Text values map to bandwidth codes 3, 2 and 1; any other value leaves
                        // -1.
                        if (STRINGS[2].equalsIgnoreCase(nodeValue)) {
                            bandwidth = 3;
                        } else if (STRINGS[16].equalsIgnoreCase(nodeValue)) {
                            bandwidth = 2;
                        } else if (STRINGS[3].equalsIgnoreCase(nodeValue)) {
                            bandwidth = 1;
                        }
                    } else if (nodeName.equalsIgnoreCase(STRINGS[14])) {
                        // Two different values both map to mode 5; unmatched values leave -1.
                        if (STRINGS[6].equalsIgnoreCase(nodeValue) || STRINGS[15].equalsIgnoreCase(nodeValue)) {
                            mode = 5;
                        } else if (STRINGS[4].equalsIgnoreCase(nodeValue)) {
                            mode = 4;
                        } else if (STRINGS[10].equalsIgnoreCase(nodeValue)) {
                            mode = 7;
                        }

                    } else if (nodeName.equalsIgnoreCase(STRINGS[17])) {
                        // Non-numeric text gives NaN, which differs from the null left when the
                        // tag is absent.
                        if (NumberTools.isNumeric(nodeValue)) {
                            modulation = Float.parseFloat(nodeValue);
                        } else {
                            modulation = Float.NaN;
                        }
                    } else if (nodeName.equalsIgnoreCase(STRINGS[19])) {
                        // Each child element that has content and a STRINGS[1] attribute adds one
                        // key and integer pair. LinkedHashMap keeps document order, and a repeated
                        // key replaces its value without moving its position.
                        NodeList txPower = fddEntry.getChildNodes();
                        for (int k = 0; k < txPower.getLength(); k++) {
                            Node txPowerNode = txPower.item(k);
                            if (!txPowerNode.hasChildNodes()) {
                                continue;
                            }
                            Node emFrequencyNode = txPowerNode.getAttributes().getNamedItem(STRINGS[1]);
                            if (emFrequencyNode != null) {
                                try {
                                    String sFrequency = emFrequencyNode.getNodeValue();
                                    Integer nPower = Integer.valueOf(txPowerNode.getFirstChild().getNodeValue());
                                    // replace the first character of a prefixed key
                                    if (sFrequency.startsWith("")) {
                                        sFrequency = "" + sFrequency.substring(1);
                                    } else if (sFrequency.startsWith("")) {
                                        sFrequency = "" + sFrequency.substring(1);
                                    }
                                    txPowerIndex.put(sFrequency, nPower);
                                } catch (Exception ex) {
                                    logger.error(STRINGS[12], ex);
                                }
                            }
                        }
                    }
                }
                // An entry is added even when no tag matched, carrying all the default values.
                fddEntries.add(new FrequencyDifferenceEntryImpl(measuredValue, version, moduleId, measurementTime,
                        calibrationData, bandwidth, mode, modulation, txPowerIndex));
            } catch (Exception exc) {
                logger.error(STRINGS[9], exc);
            }
        }
        return fddEntries;
    }

    @Override
    public void start() {
        // The check and the set happen under one lock, so of two concurrent calls only one
        // proceeds and the other gets IllegalStateException.
        synchronized (lock) {
            if (running)
                throw new IllegalStateException(STRINGS[25]);
            running = true;
            cancelled = false;
        }
        // Returns at once; the transfer runs on a background task with keepLocalCopy true, so its
        // files are kept in pendingFiles.
        new StartTask(this).start();
    }

    /**
     * Runs the transfer in the background and clears the running flag afterwards.
     */
    private static class StartTask extends BackgroundTask {

        private FrequencyDifferenceDataSnapshot scenario;

        public StartTask(FrequencyDifferenceDataSnapshot scenario) {
            this.scenario = scenario;
        }

        @Override
        protected Object execute() {
            scenario.transferFiles(true);
            // running is cleared only after transferFiles returns normally, and this happens
            // whether it succeeded or not.
            synchronized (scenario.lock) {
                scenario.running = false;
            }
            return null;
        }
    }

    @Override
    public boolean stop() {
        // The flag is read by transferFiles at its checkpoints, while interruptScenario acts on
        // the connection side; the method returns true in every case.
        cancelled = true;
        connection.interruptScenario(scenarioId);
        return true;
    }

    public Collection getSavingTasks(SavingContext context) {
        // The same text is passed to every updateStatus call in doSave.
        String taskDescription = getTaskDescription();
        List<String> tasks = new ArrayList<String>();
        tasks.add(taskDescription);
        return tasks;
    }

    private String getTaskDescription() {
        String taskDescription;
        if (subfolder.isEmpty()) {
            taskDescription = STRINGS[45];
        } else {
            // Formats STRINGS[44] with subfolder as its only argument.
            taskDescription = MessageFormat.format(STRINGS[44], subfolder);
        }
        return taskDescription;
    }

    public boolean isLocalisationRequired() {
        return true;
    }

    public int getSavingPriority() {
        return 2;
    }

    public void save(String url, SavingContext context, SnapshotWriter snapshotWriter) {
        // Returns at once; url, context and snapshotWriter are captured for the background task.
        new BackgroundTask() {

            @Override
            protected Object execute() {
                return doSave(url, context, snapshotWriter);
            }
        }.start();
    }

    /**
     * Status codes passed to the writer: 4 on failure, 7 before copying with SAVING_DURATION, and
     * 8 after each copied file or when there are no files. Both the early return and the normal
     * end call taskFinished.
     */
    protected Object doSave(String url, SavingContext context, SnapshotWriter snapshotWriter) {
        try {
            if (SavingContext.AVAILABLE_DATA == context) {
                // We have local copy of the files, no need to transfer
                fileNames.clear();
                fileNames.putAll(pendingFiles);
            } else {
                // Any other context transfers afresh with keepLocalCopy false, which leaves
                // pendingFiles untouched. In snapshot mode transferFiles runs importFiles and
                // returns true without filling fileNames.
                cancelled = false;
                if (!transferFiles(false)) {
                    snapshotWriter.updateStatus(getTaskDescription(), 4, isLocalisationRequired());
                    logger.error(STRINGS[31]);
                    snapshotWriter.taskFinished(this);
                    return null;
                }
            }
            snapshotWriter.updateStatus(getTaskDescription(), 7, SAVING_DURATION, isLocalisationRequired());
            for (Iterator<File> itr = fileNames.keySet().iterator(); itr.hasNext();) {
                File file = itr.next();
                // The target is buildTargetPath(url) joined with the saved name, for example the
                // BTS path /a/x.xml becomes the entry x.xml.
                Path tempPath = Paths.get(buildTargetPath(url), fileNames.get(file));
                // When the path has no parent the file is skipped without a status update.
                final Optional<String> parent = getParentDirectory(tempPath);
                if (parent.isPresent()) {
                    final File dest = new File(parent.get());
                    // mkdirs returns false when the directory already exists, so isDirectory
                    // covers that case.
                    if (dest.mkdirs() || dest.isDirectory()) {
                        File temp = new File(tempPath.toString());
                        FileInputStream inputStream = null;
                        FileOutputStream outputStream = null;
                        try {
                            inputStream = new FileInputStream(file);
                            // false opens the target for overwriting rather than appending.
                            outputStream = new FileOutputStream(temp, false);
                            byte[] buf = new byte[4096];
                            int len;
                            // Copies in 4096-byte chunks; read returns -1 at end of file, which
                            // ends the loop.
                            while ((len = inputStream.read(buf)) > 0) {
                                outputStream.write(buf, 0, len);
                            }
                            snapshotWriter.updateStatus(getTaskDescription(), 8, isLocalisationRequired());
                            logger.debug(STRINGS[32] + file.getName() + STRINGS[35]);
                        } catch (Exception ex) {
                            // A failed copy reports status 4, but the loop continues with the next
                            // file.
                            snapshotWriter.updateStatus(getTaskDescription(), 4, isLocalisationRequired());
                            logger.error(STRINGS[30] + file.getName());
                        } finally {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                    }
                }
            }
            // An empty map still gets a status-8 update, so the task reports completion.
            if (fileNames.isEmpty()) {
                snapshotWriter.updateStatus(getTaskDescription(), 8, isLocalisationRequired());
                logger.debug(STRINGS[34]);
            }
        } catch (Exception e) {
            snapshotWriter.updateStatus(getTaskDescription(), 4, isLocalisationRequired());
            logger.error(STRINGS[29], e);
        }
        snapshotWriter.taskFinished(this);

        return null;
    }

    private Optional<String> getParentDirectory(Path tempPath) {
        // Empty when the path has no parent, for example a bare relative file name.
        return Optional.ofNullable(tempPath.getParent()).map(Object::toString);
    }

    private String buildTargetPath(String url) {
        // replaceFirst treats its first argument as a regular expression.
        String path = url.replaceFirst("", "");

        // The subfolder suffix is the same sanitized form that importFiles uses.
        return path + STRINGS[26] + BtsFactory.masterSource + getSanitizedSubfolder();
    }

    private String getSanitizedSubfolder() {
        // Removes every space, for example "Band 1 A" becomes "Band1A"; an empty subfolder is
        // returned unchanged.
        return subfolder.isEmpty() ? subfolder : subfolder.replace(" ", "");
    }

    public void cancel(SnapshotWriter snapshotWriter) {
        // Interrupts the scenario, then unregisters this listener, then tells the writer the task
        // was cancelled.
        stop();
        detach();
        snapshotWriter.taskCancelled(this);
    }

    public void stopProcess(int action) {
    }

    /**
     * Creates a scenario, sends the start message and waits for a reply. A successful ErrorMessage
     * is an acknowledgement, after which a second reply is awaited. Each file in a non-empty file
     * list is transferred, acknowledged with a FileListRequest naming its path, unpacked and
     * parsed, and the entries go to the listener at the end. Returns true only after a full file
     * list has been processed or after a snapshot-mode import.
     */
    public Boolean transferFiles(boolean keepLocalCopy) {
        if (BtsFactory.isSnapshotMode()) {
            logger.debug(STRINGS[46]);
            // This return comes before the try, so no scenario is created or deleted.
            importFiles();
            return true;
        }
        try {
            scenarioId = this.connection.createScenario();
            ScenarioStartMessage smsg = new ScenarioStartMessage(scenarioId, targetType, scenarioName);
            this.connection.sendToBTS(smsg);

            // The 60000L argument bounds the wait on the connection; the same value is used for
            // the second receive.
            BtsMessage msg = this.connection.receiveFromBTS(scenarioId, 60000L);
            // Cleared even when the run is then found cancelled.
            fileNames.clear();
            // set once the listener has been told that the transfer started
            boolean started = false;

            if (this.cancelled) {
                // A cancel seen here returns without any stopped call to the listener.
                return false;
            }

            if (msg instanceof ErrorMessage) {
                ErrorMessage errorMsg = (ErrorMessage) msg;

                if (errorMsg.isSuccess()) {
                    listener.started();
                    started = true;
                    msg = this.connection.receiveFromBTS(scenarioId, 60000L);
                } else {
                    // A failed reply gives code 7 when the sender module matches STRINGS[53],
                    // otherwise code 5.
                    if (STRINGS[53].equalsIgnoreCase(errorMsg.getSenderModule())) {
                        listener.stopped(7);
                    } else {
                        listener.stopped(5);
                    }
                    logger.error(STRINGS[56] + errorMsg.getSenderModule());
                    return false;
                }
            }

            // Checked on the reply in hand, which is the second one if a successful
            // acknowledgement came first.
            if ((msg instanceof ErrorMessage2)) {
                logger.error(STRINGS[55]);
                listener.stopped(6);

                // Start runs drop the previously kept files; save runs keep them.
                if (keepLocalCopy)
                    pendingFiles.clear();

                return false;
            } else if (msg instanceof FileTransferListMessage) {

                FileTransferListMessage ftmsg = (FileTransferListMessage) msg;
                List<FileInfo> files = ftmsg.getEntries();
                if (files.size() > 0) {
                    // Ensures started is called once when the acknowledgement already triggered
                    // it.
                    if (!started) {
                        listener.started();
                    }
                    final List<FrequencyDifferenceEntry> fddEntries = new ArrayList<FrequencyDifferenceEntry>();
                    logger.debug(STRINGS[50] + files.size() + STRINGS[58]);
                    // Cleared only on start runs, so a save run leaves the kept files for later
                    // AVAILABLE_DATA saves.
                    if (keepLocalCopy)
                        pendingFiles.clear();
                    for (FileInfo file : files) {
                        FileTransfer ft = this.connection.getFileTransferFactory().createFileTransfer();
                        ft.setFileInfo(file);
                        logger.debug(STRINGS[54] + file.getPath());
                        try {
                            File tempFile = ft.transfer(transferListener);
                            // A missing temp file or path aborts the whole run with code 1; files
                            // already transferred stay in fileNames.
                            if (tempFile == null || file.getPath() == null) {
                                listener.stopped(1);
                                return false;
                            }

                            fileNames.put(tempFile, new File(file.getPath()).getName());

                            TempFileProtectService fileProtectionService = (TempFileProtectService) PoseidonRuntime
                                    .getInstance().getService(TempFileProtectService.class);
                            // Protection applies only when the runtime provides the service.
                            if (fileProtectionService != null) {
                                fileProtectionService.protect(tempFile);
                            }

                            if (keepLocalCopy) // keep the file for a later snapshot
                            {
                                pendingFiles.put(tempFile, new File(file.getPath()).getName());
                            }

                            // Each file is acknowledged right after its transfer, before it is
                            // parsed.
                            FileListRequest request = new FileListRequest(scenarioId, new String[] { file.getPath() });
                            this.connection.sendToBTS(request);

                            // Cancellation is checked per file after its acknowledgement and
                            // reported with code 2.
                            if (this.cancelled) {
                                listener.stopped(2);
                                return false;
                            }

                            // parse the unpacked file and add its entries to fddEntries
                            File unpackedFile = XmlTools.unpack(tempFile);
                            if (unpackedFile == null) {
                                // An unpack failure reports code 5 only on start runs; save runs
                                // return false without notifying the listener.
                                if (keepLocalCopy) {
                                    listener.stopped(5);
                                }
                                return false;
                            }
                            fddEntries.addAll(parseEntries(XmlTools.parse(unpackedFile.getAbsolutePath())));
                            logger.debug(STRINGS[48] + file.getPath());
                        } catch (FileTransferException e) {
                            logger.error(STRINGS[57] + file.getPath() + STRINGS[51], e);
                            FileListRequest request = new FileListRequest(scenarioId, new String[] { file.getPath() });
                            this.connection.sendToBTS(request);
                            listener.stopped(3);
                            return false;
                        }
                    }

                    // after parsing finished pass all entries to the listener
                    listener.entriesReceived(fddEntries.toArray(new FrequencyDifferenceEntry[0]));
                    logger.debug(STRINGS[52] + fddEntries.size() + STRINGS[49]);
                    return true;
                }
                // An empty list is acknowledged with an empty path array and reported as code 1.
                FileListRequest request = new FileListRequest(scenarioId, new String[0]);
                this.connection.sendToBTS(request);
                listener.stopped(1);
                return false;
            } else {
                if (msg == null) {
                    // A null reply reports code 2, the same code used for a cancel.
                    listener.stopped(2);
                    return false;
                } else {
                    logger.error(STRINGS[47]);
                    listener.stopped(0);
                    return false;
                }
            }
        } finally {
            // Runs on every return and exception after the try begins, deleting the scenario once
            // an id has been assigned.
            if (scenarioId > -1)
                this.connection.deleteScenario(scenarioId);
        }
    }

    public void detach() {
        // Removes this object from the snapshot listeners in BtsFactory; cancel calls this.
        BtsFactory.removeSnapshotListener(this);
    }

    public void attach() {
        // Adds this object to the snapshot listeners in BtsFactory.
        BtsFactory.addSnapshotListener(this);
    }

    public BtsMessage.MessageTarget getTargetType() {
        return targetType;
    }

    public void setTargetType(BtsMessage.MessageTarget targetType) {
        this.targetType = targetType;
    }

    public Map<File, String> getFileNames() {
        // Returns the live map, so changes made by a caller show up in the next doSave.
        return fileNames;
    }

}
