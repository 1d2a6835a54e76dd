/*
 * Drives one long-running test scenario on a BTS. start launches a background task that creates
 * the scenario, waits up to 200 s for a FileReadyMessage, and records the test in the shared
 * ScenarioManager and ScenarioRegistry. It then schedules optional polling and a retry, and loops
 * over incoming messages. Command and configuration messages are forwarded to the BtsTestParams.
 * After a stop, one of them triggers the final request, and the ResultCodeMessage that follows
 * either ends the loop or re-arms it. The finished and awaitingReply fields coordinate stopTest,
 * called from the caller's thread, with the message loop on the background thread.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CodeConstants;
import com.nokia.em.bts.coreasset.message.CoreAssetConfig;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileReadyMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioAbortMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ScenarioExtendedSendMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Generic scenario.
 */
public class BtsCommandScenario implements Scenario, ScenarioCallback {

    public static final String LABEL_A;
    public static final String LABEL_B;
    public static final String LABEL_C;
    public static final String LABEL_D;
    public static final String LABEL_E;
    public static final String LABEL_F;
    public static final String LABEL_G;
    public static final String LABEL_H;
    public static final String LABEL_I;
    BtsConnection connection;
    ScenarioReporter reporter;
    private BtsTestParams session;
    private final String summary;
    /**
     * Set by connection.createScenario in execute. It stays 0 until then, so error logs in
     * stopTest before start show 0.
     */
    int scenarioId;
    boolean started = false;
    /**
     * Seconds between polls. Values of 0 or less mean execute schedules no polling.
     */
    private int pollIntervalSeconds = 0;
    /**
     * Poll listener created in initialize. It is cancelled by stop, on a result code, and when the
     * message stream ends.
     */
    ActionListener timerTask = null;
    private ActionListener retryTask = null;
    int btsId;
    /**
     * Retry delay in seconds. The default of -1 means execute never calls scheduleRetry, which it
     * does only for values above 0.
     */
    private int timeoutSeconds = -1;
    /**
     * Set from a fixed lookupTable entry by each constructor. It selects the branches in stopTest,
     * handleCommand and handleConfig, and names the test in the stores and reports.
     */
    final String scenarioName;
    /**
     * Shared ScenarioManager. stopTest finds the running test here by btsId and name, so a test
     * that is not stored cannot be stopped.
     */
    private ScenarioManager resultStore;
    private ScenarioRegistry scenarioCache;
    private static final int DEFAULT_TIMEOUT_MS = 1000;
    private Logger log;
    private static final String LABEL_Z;
    /**
     * True once sendRequest has sent the final request; only then is a ResultCodeMessage acted on.
     * A non-final result code, or a new stop, sets it back to false.
     */
    boolean finished = false;
    /**
     * Set by stopTest after a cancel or abort. The next command or config message then calls
     * sendRequest once and clears the flag.
     */
    private boolean awaitingReply = false;
    /**
     * When false, stopTest sends the final request directly, and execute schedules no polling.
     */
    private boolean retryEnabled = true;
    /**
     * Message target sent in CreateScenarioMessage2. It is BTS unless a constructor or setMode
     * changes it before execute builds that message.
     */
    private MessageTarget mode = MessageTarget.BTS;
    /**
     * Created only by startWatchdog. Because finished becomes true only after it exists, the
     * loop's watchdogTimer.stop() always finds a timer.
     */
    private Timer watchdogTimer;
    /**
     * Picks the message sendRequest sends: ScenarioExtendedSendMessage when true, CodeConstants
     * otherwise.
     */
    private boolean stopped = false;
    /**
     * 124 strings filled in the static block. Constructors and log calls read fixed indices, all
     * of which must stay below 124.
     */
    private static final String[] lookupTable;

    // Decodes the obfuscated string constants
    static {
        LABEL_E = decode("");
        LABEL_H = decode("");
        LABEL_F = decode("");
        LABEL_B = decode("");
        LABEL_C = decode("");
        LABEL_Z = decode("");
        LABEL_D = decode("");
        LABEL_G = decode("");
        LABEL_A = decode("");
        LABEL_I = decode("");
        // Every slot is filled before lookupTable is assigned, so no constructor can see a null
        // entry.
        String[] table = new String[124];
        for (int index = 0; index < table.length; index++) {
            table[index] = decode("");
        }
        lookupTable = table;
    }

    /**
     * Base constructor for ScenarioRunners.
     */
    public BtsCommandScenario(BtsConnection connection, ScenarioReporter reporter,
            BtsTestParams params, int scenarioId, int btsId,
            String sessionName, int pollInterval) {
        // initialize runs first because every constructor relies on the connection, reporter,
        // stores and poll listener it sets. The final scenarioName and summary are assigned
        // afterwards, exactly once.
        initialize(connection, reporter, params, btsId, pollInterval, -1);
        this.scenarioName = lookupTable[16];
        StringBuffer sb = new StringBuffer();
        // The summary goes to the BTS with the scenario name in CreateScenarioMessage2. Each part
        // is a field value between two table strings.
        sb.append(lookupTable[11] + scenarioId + lookupTable[12]);
        sb.append(lookupTable[15] + btsId + lookupTable[14]);
        sb.append(lookupTable[13] + sessionName + lookupTable[10]);
        this.summary = sb.toString();
    }

    /**
     * Constructor with a timeout and a message target.
     */
    public BtsCommandScenario(BtsConnection connection, ScenarioReporter reporter,
            BtsTestParams params, int btsId, int option, int timeout,
            long limit, int pollInterval, MessageTarget mode) {
        // Delegates to the 8-argument constructor, then replaces the default BTS target. Because
        // mode is not final, it can be assigned after this().
        this(connection, reporter, params, btsId, option, timeout, limit, pollInterval);
        this.mode = mode;
    }

    /**
     * Constructor with a timeout.
     */
    public BtsCommandScenario(BtsConnection connection, ScenarioReporter reporter,
            BtsTestParams params, int btsId, int option, int timeout,
            long limit, int pollInterval) {
        // timeout is in seconds. execute schedules a retry only when it is positive; for example,
        // timeout 30 gives a retry after 30000 ms.
        initialize(connection, reporter, params, btsId, pollInterval, timeout);
        this.scenarioName = lookupTable[47];
        StringBuffer sb = new StringBuffer();
        sb.append(lookupTable[43] + btsId + lookupTable[46]);
        sb.append(lookupTable[48] + option + lookupTable[42]);
        sb.append(lookupTable[44] + timeout + lookupTable[40]);
        sb.append(lookupTable[41] + limit + lookupTable[45]);
        this.summary = sb.toString();
    }

    /**
     * Constructor without a measurement selection.
     */
    public BtsCommandScenario(BtsConnection connection, ScenarioReporter reporter,
            BtsTestParams params, int btsId, String sessionName,
            int scenarioId, int pollInterval) {
        // Resolves to the int measSelection constructor with -1, so no measurement part is added
        // to the summary.
        this(connection, reporter, params, btsId, sessionName, scenarioId, pollInterval, -1);
    }

    /**
     * Constructor without a measurement selection, with a message target.
     */
    public BtsCommandScenario(BtsConnection connection, ScenarioReporter reporter,
            BtsTestParams params, int btsId, String sessionName,
            int scenarioId, int pollInterval, MessageTarget mode) {
        // Same as the constructor above, then replaces the default BTS target.
        this(connection, reporter, params, btsId, sessionName, scenarioId, pollInterval, -1);
        this.mode = mode;
    }

    /**
     * Constructor with a measurement selection; -1 leaves it out.
     */
    public BtsCommandScenario(BtsConnection connection, ScenarioReporter reporter,
            BtsTestParams params, int btsId, String sessionName,
            int scenarioId, int pollInterval, int measSelection) {
        initialize(connection, reporter, params, btsId, pollInterval, -1);
        this.scenarioName = lookupTable[107];
        StringBuffer sb = new StringBuffer();
        sb.append(lookupTable[106] + btsId + lookupTable[103]);
        sb.append(lookupTable[110] + sessionName + lookupTable[102]);
        sb.append(lookupTable[104] + scenarioId + lookupTable[100]);
        sb.append(lookupTable[109] + pollInterval + lookupTable[105]);
        // -1 is the marker for no measurement selection. Any other value, including 0, is
        // appended.
        if (measSelection != -1) {
            sb.append(lookupTable[108] + measSelection + lookupTable[101]);
        }
        this.summary = sb.toString();
        this.resultStore = ScenarioManager.getInstance();
    }

    /**
     * Constructor taking its settings from a parameter map.
     */
    public BtsCommandScenario(BtsConnection connection, Map<String, Object> parameters) {
        boolean flag = ScenarioManager.flag;
        // Each value is looked up by a table key and cast. A missing int entry unboxes null and
        // throws NullPointerException, so every int key must be present; use -1 for measSelection
        // to leave it out.
        ScenarioReporter reporter = (ScenarioReporter) parameters.get(lookupTable[69]);
        BtsTestParams params = (BtsTestParams) parameters.get(lookupTable[58]);
        int btsId = (Integer) parameters.get(lookupTable[73]);
        String sessionName = (String) parameters.get(lookupTable[74]);
        int scenarioId = (Integer) parameters.get(lookupTable[62]);
        int pollInterval = (Integer) parameters.get(lookupTable[51]);
        int measSelection = (Integer) parameters.get(lookupTable[54]);
        int offset = (Integer) parameters.get(lookupTable[55]);
        int count = (Integer) parameters.get(lookupTable[67]);
        initialize(connection, reporter, params, btsId, pollInterval, -1);
        this.scenarioName = lookupTable[59];
        StringBuffer sb = new StringBuffer();
        sb.append(lookupTable[68] + btsId + lookupTable[57]);
        sb.append(lookupTable[72] + sessionName + lookupTable[53]);
        sb.append(lookupTable[71] + scenarioId + lookupTable[64]);
        sb.append(lookupTable[66] + pollInterval + lookupTable[61]);
        sb.append(lookupTable[52] + offset + lookupTable[65]);
        sb.append(lookupTable[56] + count + lookupTable[60]);
        if (measSelection != -1) {
            sb.append(lookupTable[63] + measSelection + lookupTable[70]);
        }
        this.summary = sb.toString();
        this.resultStore = ScenarioManager.getInstance();
        if (flag) {
            BtsFactory.factoryCallCount++;
        }
    }

    /**
     * Constructor with a measurement selection and a message target.
     */
    public BtsCommandScenario(BtsConnection connection, ScenarioReporter reporter,
            BtsTestParams params, int btsId, String sessionName,
            int scenarioId, int pollInterval, int measSelection, MessageTarget mode) {
         this(connection, reporter, params, btsId, sessionName,
                 scenarioId, pollInterval, measSelection);
         this.mode = mode;
	}

    /**
     * Constructor with extended measurement settings and a description.
     */
    public BtsCommandScenario(BtsConnection connection, ScenarioReporter reporter,
            BtsTestParams params, int btsId, String sessionName, int scenarioId,
            int pollInterval, int measSelection, boolean offsetEnabled,
            int repetitonsCount, int interval, int gain, int preamble,
            String description) {
        initialize(connection, reporter, params, btsId, pollInterval, -1);
        this.scenarioName = lookupTable[76];
        StringBuffer sb = new StringBuffer();
        sb.append(lookupTable[77] + btsId + lookupTable[95]);
        sb.append(lookupTable[86] + sessionName + lookupTable[96]);
        sb.append(lookupTable[83] + scenarioId + lookupTable[87]);
        sb.append(lookupTable[79] + pollInterval + lookupTable[92]);
        // The six measurement parts are added only when sessionName equals table entry 97. A null
        // sessionName throws here.
        if (sessionName.equals(lookupTable[97])) {
            sb.append(lookupTable[91] + measSelection + lookupTable[99]);
            sb.append(lookupTable[84] + offsetEnabled +  lookupTable[85]);
            sb.append(lookupTable[90] + repetitonsCount + lookupTable[75]);
            sb.append(lookupTable[94] + interval +  lookupTable[78]);
            sb.append(lookupTable[89] + gain + lookupTable[80]);
            sb.append(lookupTable[82] + preamble + lookupTable[81]);
        }
        // equals is called on the table string, so a null description does not throw and is
        // appended as the text null.
        if (!lookupTable[98].equals(description))
            sb.append(lookupTable[93] + description + lookupTable[88]);

        this.summary = sb.toString();
        this.resultStore = ScenarioManager.getInstance();
    }

    /**
     * Constructor with extended measurement settings.
     */
    public BtsCommandScenario(BtsConnection connection, ScenarioReporter reporter,
            BtsTestParams params, int btsId, String sessionName, int scenarioId,
            int measSelection, int pollInterval, int startOffset,
            int repetitonsCount, int interval, int gain, int priority,
            int tlu) {
        boolean flag = ScenarioManager.flag;
        // This signature takes measSelection before pollInterval, the reverse of the sibling
        // constructors. pollInterval is what initialize stores as the poll period in seconds.
        initialize(connection, reporter, params, btsId, pollInterval, -1);
        this.scenarioName = lookupTable[31];
        StringBuffer sb = new StringBuffer();
        sb.append(lookupTable[34] + btsId + lookupTable[22]);
        sb.append(lookupTable[24] + sessionName + lookupTable[35]);
        sb.append(lookupTable[23] + scenarioId + lookupTable[26]);
        sb.append(lookupTable[27] + measSelection +  lookupTable[28]);
        sb.append(lookupTable[39] + pollInterval + lookupTable[25]);
        // sessionName chooses between the five offset, repetition, interval, gain and priority
        // parts and the single tlu part. A null name throws here.
        if (sessionName.equals("")) {
            sb.append(lookupTable[37] + startOffset + lookupTable[38]);
            sb.append(lookupTable[30] + repetitonsCount +  lookupTable[36]);
            sb.append(lookupTable[20] + interval +  lookupTable[33]);
            sb.append(lookupTable[32] + gain + lookupTable[18]);
            sb.append(lookupTable[19] + priority + lookupTable[29]);
        } else {
            sb.append(lookupTable[21] + tlu +  lookupTable[17]);
        }
        this.summary = sb.toString();
        this.resultStore = ScenarioManager.getInstance();
        if (BtsFactory.factoryCallCount != 0)
            ScenarioManager.flag = !flag;
    }

    /**
     * Constructor with extended measurement settings, a description and a
     * message target.
     */
    public BtsCommandScenario(BtsConnection connection, ScenarioReporter reporter,
            BtsTestParams params, int btsId, String sessionName, int scenarioId,
            int pollInterval, int measSelection, boolean offsetEnabled,
            int repetitonsCount, int interval, int gain, int preamble,
            String description, MessageTarget mode) {
        // Delegates to the 14-argument constructor, then replaces the default BTS target.
        this(connection, reporter, params, btsId, sessionName, scenarioId, pollInterval,
                measSelection, offsetEnabled, repetitonsCount, interval, gain, preamble,
                description);
        this.mode = mode;
    }

    /**
     * Shared setup for every constructor: stores the arguments and fetches the ScenarioManager and
     * ScenarioRegistry singletons. Creating the poll listener here means timerTask is non-null
     * after construction, even when no polling is ever scheduled.
     */
    private void initialize(BtsConnection connection,
            ScenarioReporter reporter, BtsTestParams params, int btsId, int pollInterval, int timeout) {
        // getClass gives the runtime class, so subclasses log under their own name.
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.reporter = reporter;
        this.session = params;
        this.pollIntervalSeconds = pollInterval;
        this.btsId = btsId;
        this.timeoutSeconds = timeout;
        this.resultStore = ScenarioManager.getInstance();
        this.scenarioCache = ScenarioRegistry.getInstance();
        this.timerTask = new TimeoutListener(this);
    }

    /**
     * XORs each character with one of five fixed keys chosen by its position mod 5; for example,
     * index 7 uses 7 % 5 = 2, key 59. Applying it twice restores the input. The result is
     * interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
            case 0:
                key = 79;
                break;

            case 1:
                key = 10;
                break;

            case 2:
                key = 59;
                break;

            case 3:
                key = 115;
                break;

            default:
                key = 86;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public void start() {
        // A second start throws IllegalStateException, so an instance runs at most once.
        if (started)
            throw new IllegalStateException(lookupTable[111]);
        started = true;
        // execute runs on a BackgroundTask, so start returns at once; outcomes arrive through the
        // reporter.
        new ScenarioTask(this).start();
    }

    /**
     * Finds the current scenario in the result store and sends a cancel or
     * abort for it; without a stored scenario an error is logged.
     */
    final void stopTest() {
        // The store is queried twice. The inner null check returns quietly if the second lookup
        // finds nothing.
        if (resultStore.find(btsId, scenarioName) != null) {
            BtsTest test = resultStore.find(btsId, scenarioName);
            if (test == null) {
                return;
            }
            int testScenarioId = test.getScenarioId();
            // With retry disabled, the final request goes out at once with no cancel or abort, and
            // sendRequest sets finished.
            if (!retryEnabled) {
                sendRequest(testScenarioId);
                return;
            }
            // finished false plus awaitingReply true makes the next command or config message from
            // the BTS call sendRequest for scenarioId.
            finished = false;
            awaitingReply = true;
            // Two named scenarios are cancelled; every other scenario is aborted.
            if (scenarioName.equals(lookupTable[3])
                    || scenarioName.equals(lookupTable[7])) {
                log.debug(lookupTable[5]);
                connection.sendToBTS(new ScenarioCancelMessage(testScenarioId));
            } else {
                log.debug(lookupTable[4]);
                connection.sendToBTS(new ScenarioAbortMessage(testScenarioId));
            }
        } else if (started) {
            log.error(lookupTable[1] + btsId + lookupTable[0]
                    + scenarioId);

        } else {
            // Never started: reportEvent turns 34 into event 1 for this BTS, then an error is
            // logged.
            reportEvent(34);
            log.error(lookupTable[6] + btsId
                    + lookupTable[2]
                    + scenarioId);
            return;
        }
    }

    /**
     * Sets whether a stop sends a cancel or abort first and whether result
     * polling is scheduled.
     * @param state true to enable, false to disable.
     */
    public void setRetryEnabled(boolean state) {
        // execute reads this once, right after creation, to decide on polling, so it must be set
        // before then to affect polling.
        this.retryEnabled = state;
    }

    @Override
    public boolean stop() {
        // Cancels polling before stopping. The result is always true, whether or not stopTest sent
        // anything.
        if (this.timerTask != null)
            TimerService.getInstance().cancel(this.timerTask);
        stopTest();
        return true;
    }

    /**
     * Reports the test status matching a scenario status code.
     * @param code scenario status code.
     */
    private void reportStatus(int code) {
        // Maps a creation result to a test status: 42 gives 6, 58–62 give 10–14, and 105–108 give
        // 15–18. Any other code, for example 30, is reported as -1.
        switch (code) {
        case 42:
            reporter.report(scenarioName, btsId, 6);
            break;
        case 58:
            reporter.report(scenarioName, btsId, 10);
            break;
        case 59:
            reporter.report(scenarioName, btsId, 11);
            break;
        case 60:
            reporter.report(scenarioName, btsId, 12);
            break;
        case 61:
            reporter.report(scenarioName, btsId, 13);
            break;
        case 62:
            reporter.report(scenarioName, btsId, 14);
            break;
        case 105:
            reporter.report(scenarioName, btsId, 15);
            break;
        case 106:
            reporter.report(scenarioName, btsId, 16);
            break;
        case 107:
            reporter.report(scenarioName, btsId, 17);
            break;
        case 108:
            reporter.report(scenarioName, btsId, 18);
            break;
        default:
            reporter.report(scenarioName, btsId
                    , -1);
        }

    }

    /**
     * Reports the test event matching a result code.
     * @param code result code.
     */
    private void reportEvent(int code) {
        // Maps a result code to an event: 34 gives 1, 39 gives 2, 58 gives 10, 59 gives 11, and
        // anything else gives -1. Unlike reportStatus, it reports without the scenario name.
        switch (code) {
        case 34:
            reporter.report(btsId, 1);
            break;
        case 39:
            reporter.report(btsId, 2);
            break;
        case 58:
            reporter.report(btsId, 10);
            break;
        case 59:
            reporter.report(btsId, 11);
            break;
        default:
            reporter.report(btsId, -1);
        }
    }

    /**
     * Schedules the retry listener to be called after the timeout.
     */
    private void scheduleRetry() {
        // The delay is timeoutSeconds * 1000 in int arithmetic, so values above 2147483 overflow.
        // retryTask is replaced, so only the latest one can be cancelled.
        retryTask = new RetryListener(this);
        TimerService.getInstance().schedule(retryTask, timeoutSeconds * 1000, 1);
    }

    /**
     * Passes a command message from the BTS on to the test parameters.
     * @param message command message received from the BTS.
     */
    private void handleCommand(CoreAssetMessage2 message) {
        // Only two scenario names drive the test parameters. An inactive message stops the test
        // for this BTS; an active one starts it with the message's settings.
        if (scenarioName.equals(lookupTable[49])) {
            if (!message.isActive()) {
                session.stop(btsId);
            } else {
                session.start(btsId, -1, message.getStartOffset(), message.getEndOffset(),
                        message.isEnabled(), message.getStartTime(), message.getEndTime(),
                        message.getInterval(), message.getDuration(),
                        message.getDelay());
            }
        } else {
            if (scenarioName.equals(lookupTable[50])) {
                if (!message.isActive()) {
                    session.stop(btsId);
                } else {
                    session.start(btsId, message.getStartOffset(), message.getGain(),
                            message.getPriority(), message.getStartTime(),
                            message.getEndTime(), message.getLevel(), message.getRatio());
                }
            }
        }
        // If a stop is pending and the final request has not gone out, this message triggers it.
        // Clearing awaitingReply makes that happen only once.
        if (!awaitingReply)
            return;
        if (!finished) {
            sendRequest(scenarioId);
            awaitingReply = false;
        }
    }

    /**
     * Passes a configuration message from the BTS on to the test parameters.
     * @param config configuration message received from the BTS.
     */
    private void handleConfig(CoreAssetConfig config) {
        // Exceptions from the config getters or session.start are logged and swallowed, so a bad
        // config message does not end the receive loop. The pending-stop step below still runs.
        try {
            if (scenarioName.equals(lookupTable[121])) {
                session.start(config.getLabel(), btsId, config.getScaleFactor(),
                        config.getInterval(), config.getTimeout(),
                        config.getStartTime(), config.getEndTime());
            } else if (scenarioName.equals(lookupTable[123])) {
                session.start(config.getLabel(), btsId, config.getGain(),
                        config.getOffset(), config.getSizeLimit(),
                        config.getCountLimit(), config.getMaxLimit(),
                        config.getMinLimit());
            }
        } catch (Exception e) {
            log.error(lookupTable[122], e);
        }
        if (!awaitingReply)
            return;
        if (!finished) {
            sendRequest(scenarioId);
            awaitingReply = false;
        }
    }

    /**
     * Sends a request for the given scenario to the BTS and starts the watchdog.
     * @param scenarioId id of the scenario on the BTS.
     */
    private void sendRequest(int scenarioId) {
        // The stopped flag, set through setStopped, picks the message type. Only the extended form
        // carries btsId.
        if (isStopped())
        {
        	connection.sendToBTS(new ScenarioExtendedSendMessage(scenarioId, scenarioName, this.btsId));
        	log.debug(lookupTable[9]);
        } 
        else
        {
        	connection.sendToBTS(new CodeConstants(scenarioId, scenarioName));
        	log.debug(lookupTable[8]);
        }
        // The watchdog starts before finished is set, so the loop can always stop it. Each call
        // replaces watchdogTimer with a new timer.
        startWatchdog();
        finished = true;
    }

    /**
     * Starts a one-shot watchdog timer.
     */
    private void startWatchdog() {
        // One-shot 200000 ms Swing timer that calls its WatchdogListener once unless a result code
        // stops it first.
        watchdogTimer = new Timer(200000, null);
        watchdogTimer.addActionListener(new WatchdogListener(this));
        watchdogTimer.setRepeats(false);
        watchdogTimer.start();
    }

    /**
     * Creates the scenario on the BTS and handles its messages until it ends.
     */
    protected Object execute() {
        BtsMessage raw;
        BtsTest test;
        // In snapshot mode nothing is created on the connection; the reporter gets status 85 and
        // true is returned.
        if (BtsFactory.isSnapshotMode()) {
            log.debug(lookupTable[120]);
            reporter.report(scenarioName, btsId, 85);
            return true;
        }
        // The constructors' scenarioId argument went only into the summary text. The id used on
        // the connection from here on is this freshly allocated one.
        this.scenarioId = connection.createScenario();
        CreateScenarioMessage2 message = new CreateScenarioMessage2(scenarioId, scenarioName, summary, mode);
        connection.sendToBTS(message);
        // Waits up to 200000 ms for the creation reply. Only a FileReadyMessage with result 34
        // lets the scenario run; any other result is mapped by reportStatus.
        if ((raw = connection.receiveFromBTS(scenarioId, 200000L)) instanceof FileReadyMessage) {

            FileReadyMessage ready = (FileReadyMessage) raw;
            if (ready.getResult() != 34) {
                reportStatus(ready.getResult());
                return false;
            }

            // Registered before the loop. The BtsTest added next is what stopTest looks up by
            // btsId and name.
            scenarioCache.register(this, scenarioId);

            test = new BtsTest(scenarioName, scenarioId, true, btsId);
            resultStore.add(test);
            reporter.report(scenarioName, btsId, 1);

            // For example, timeoutSeconds 30 schedules a RetryListener after 30000 ms; the -1
            // default schedules nothing.
            if (timeoutSeconds > 0)
                scheduleRetry();

            // Polling repeats every pollIntervalSeconds * 1000 ms from now, and only with retry
            // enabled. An interval of 0 or less is only logged.
            if (pollIntervalSeconds > 0) {
                if (retryEnabled) {
                    TimerService.getInstance().scheduleRepeating(
                            System.currentTimeMillis(), timerTask, pollIntervalSeconds * 1000, false, 0, true);
                }
            }
            else
                log.debug(lookupTable[114] + btsId +
                        lookupTable[118] + pollIntervalSeconds);

        } else if (raw instanceof ErrorMessage2) {
            reporter.report(scenarioName, btsId, 68);
            return false;
        } else {
            log.error(lookupTable[119]);
            reporter.report(scenarioName, btsId, 28);
            return false;
        }

        // Each receiveFromBTS call here passes no timeout. The loop ends only on result code 34 or
        // 39, or on a null message.
        for (;;) {
            raw = connection.receiveFromBTS(scenarioId);
            // A result code is acted on only after the final request has gone out. Before that, it
            // goes on to the type checks below.
            if (raw instanceof ResultCodeMessage && finished) {
                log.debug(lookupTable[116]);
                ResultCodeMessage result = (ResultCodeMessage) raw;
                if (timerTask != null)
                    TimerService.getInstance().cancel(timerTask);
                watchdogTimer.stop();
                reportEvent(result.getCode());
                scenarioCache.updateStatus(scenarioId, result.getCode());
                // 34 and 39 end the test: it leaves the store and the loop exits. Any other code,
                // for example 58, is reported as event 10, the test is stored again, and finished
                // is cleared so that a later stop can send a new request.
                if (result.getCode() == 34
                    || result.getCode() == 39) {
                    log.debug(lookupTable[112] + btsId
                            + lookupTable[113] + scenarioId);
                    resultStore.remove(scenarioId);
                    break;
                }
                log.debug(lookupTable[115] + btsId
                        + lookupTable[117] + scenarioId);
                resultStore.add(test);
                finished = false;
                continue;
            }
            if (raw instanceof CoreAssetMessage2) {
                handleCommand((CoreAssetMessage2) raw);
                continue;
            }
            if (raw instanceof CoreAssetConfig) {
                handleConfig((CoreAssetConfig) raw);
                continue;
            }
            // A null message ends the loop: polling is cancelled, the test is removed, and event 1
            // is reported, the same event that code 34 gives.
            if (raw == null) {
                if (timerTask != null)
                    TimerService.getInstance().cancel(timerTask);
                resultStore.remove(scenarioId);
                reporter.report(btsId, 1);
                break;
            }
        }
        // the scenario has ended: no retry follows
        if (retryTask != null)
            TimerService.getInstance().cancel(retryTask);
        // True once the loop has ended; every creation failure above returns false instead.
        return true;
    }

    public MessageTarget getMode() {
        return mode;
    }

    /**
     * Read only when execute builds the creation message, so a change after that has no effect on
     * this run.
     */
    public void setMode(MessageTarget mode) {
        this.mode = mode;
    }

    @Override
    public void cancel() {
        // Same as stop, with its result dropped.
        stop();
    }

	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Takes effect on the next sendRequest, choosing the extended message when true.
	 */
	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

    /**
     * Runs the scenario in the background.
     */
    private static class ScenarioTask extends BackgroundTask {
        /**
         * Static nested class, so it reaches the runner only through this field; execute's return
         * value becomes the task's result.
         */
        private final BtsCommandScenario scenario;

        ScenarioTask(BtsCommandScenario scenario) {
            this.scenario = scenario;
        }

        @Override
        protected Object execute() {
            return scenario.execute();
        }
    }
}
