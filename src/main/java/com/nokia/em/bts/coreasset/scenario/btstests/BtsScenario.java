/*
 * Runs one test scenario over a base station connection, from setup to teardown. Constructors
 * record the name, an index, an optional timeout and a description built with formatParam, and
 * start hands execute to a ScenarioRunner. execute asks the connection for a scenario id, sends a
 * create request and waits for a file-ready reply; on success it registers the test, schedules the
 * optional timer and blocks on a two-party barrier. sendPending sends execute messages and starts
 * a SenderThread once, awaitResponses consumes result codes, and cleanup, also reached through
 * abort, tears down and releases the barrier.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.ExecuteMessage;
import com.nokia.em.bts.coreasset.message.ScenarioExtendedSendMessage;
import com.nokia.em.bts.coreasset.message.FileReadyMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionScenarioBase;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

/**
 * Registered as a connection info listener in initialize and removed in cleanup. Public
 * constructors come in pairs: the one taking a MessageTarget delegates to its twin, then overrides
 * mode.
 */
public class BtsScenario extends ConnectionScenarioBase implements Scenario,ScenarioCallback {
    /**
     * Assigned exactly once in the static initializer by passing a literal through decode.
     */
    public static final String TEXT_B2;
    public static final String TEXT_C;
    public static final String TEXT_D2;
    public static final String TEXT_E;
    public static final String TEXT_F;
    public static final String TEXT_G;
    public static final long RETRY_COUNT = 3L;
    public static final String TEXT_I;
    public static final String TEXT_J;
    public static final String TEXT_K;
    public static final String TEXT_L;
    public static final String TEXT_M;
    public static final String TEXT_N;
    public static final String TEXT_O;
    public static final String TEXT_P;
    public static final String TEXT_Q;
    public static final String TEXT_R;
    public static final String TEXT_S;
    public static final String TEXT_T;
    public static final String TEXT_U;
    public static final String TEXT_V;
    public static final String TEXT_W;
    public static final String TEXT_X;
    public static final String TEXT_Y2;
    public static final String TEXT_Z;
    public static final String TEXT_A;
    /**
     * Converts timeoutSeconds into the milliseconds passed to TimerService.schedule.
     */
    private static final int MILLIS_PER_SECOND = 1000;
    /**
     * Set in initialize; every create, send, receive and delete in this class goes through it.
     */
    BtsConnection connection;
    private ScenarioReporter reporter;
    private String description;
    private String name;
    /**
     * Each constructor family fills this from a different argument (msisdn, index, iterations,
     * monitorId, holdMin or cancelMin). Together with name it is the key for reporter calls and
     * manager lookups.
     */
    private int index;
    /**
     * Fetched last in every constructor; holds the BtsTest entries that sendPending looks up by
     * index and name.
     */
    private ScenarioManager manager;
    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioName, int testbed, int msisdn)
    {
      // index takes msisdn here and -1 disables the timer, so testbed appears only in the
      // description.
      initialize(conn, reporter, scenarioName, msisdn, -1);

      // Each entry takes its label from a fixed position in the strings table, so the positions
      // and the table must stay in step.
      StringBuffer buffer = new StringBuffer();
      buffer.append(formatParam(strings[23], Integer.valueOf(testbed)));
      buffer.append(formatParam(strings[25], Integer.valueOf(msisdn)));
      buffer.append(formatParam(strings[24], strings[22]));
      description = buffer.toString();

      manager = ScenarioManager.getInstance();
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioName, int testbed, int msisdn, MessageTarget mode)
    {
      this(conn, reporter, scenarioName, testbed, msisdn);
      // Runs after the delegated constructor, so it replaces the BTS default set by the field
      // initializer.
      this.mode = mode;
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioName, int index, int msisdn, int prefix, long duration, long delay, Boolean timer) {
      // prefix doubles as the timeout in seconds; duration and delay only reach the description.
      initialize(conn, reporter, scenarioName, index, prefix);

      StringBuffer buffer = new StringBuffer();
      buffer.append(formatParam(strings[26], Integer.valueOf(index)));
      buffer.append(formatParam(strings[29], Integer.valueOf(msisdn)));
      buffer.append(formatParam(strings[27], Integer.valueOf(prefix)));
      buffer.append(formatParam(strings[28], Long.valueOf(duration)));
      buffer.append(formatParam(strings[30], Long.valueOf(delay)));
      // A null timer adds nothing, so the flag entry is optional.
      buffer.append(formatFlag(timer));
      description = buffer.toString();

      manager = ScenarioManager.getInstance();
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioName, int index, int msisdn, int prefix, long duration, long delay, Boolean timer, MessageTarget mode)
    {
      this(conn, reporter, scenarioName, index, msisdn, prefix, duration, delay, timer);
      this.mode = mode;
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioFileName, int iterations, int devTimeout, int baseTimeout, long minTimeout, long maxTimeout, float responseLoss, long packetLoss, Boolean testBed)
    {
      // iterations becomes the index and baseTimeout the timeout in seconds; the other values only
      // go into the description.
      initialize(conn, reporter, scenarioFileName, iterations, baseTimeout);

      StringBuffer buffer = new StringBuffer();
      buffer.append(formatParam(strings[52], Integer.valueOf(iterations)));
      buffer.append(formatParam(strings[53], Integer.valueOf(devTimeout)));
      buffer.append(formatParam(strings[51], Integer.valueOf(baseTimeout)));
      buffer.append(formatParam(strings[56], Long.valueOf(minTimeout)));
      buffer.append(formatParam(strings[55], Long.valueOf(maxTimeout)));
      // Entries 48 and 49 are appended as they are, without formatParam, around the two loss
      // values.
      buffer.append(strings[48]);
      buffer.append(formatParam(strings[50], Float.valueOf(responseLoss)));
      buffer.append(formatParam(strings[54], Long.valueOf(packetLoss)));
      buffer.append(strings[49]);
      buffer.append(formatFlag(testBed));
      description = buffer.toString();

      manager = ScenarioManager.getInstance();
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioFileName, int iterations, int devTimeout, int baseTimeout, long minTimeout, long maxTimeout, float responseLoss, long packetLoss, Boolean testBed, MessageTarget mode)
    {
       this(conn, reporter, scenarioFileName, iterations, devTimeout, baseTimeout, minTimeout, maxTimeout, responseLoss, packetLoss, testBed);
       this.mode = mode;
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, int monitorId, int monitorCount, int triggerCode, long triggerTime, long countThreshold, String scenarioName)
    {
      // monitorId becomes the index and triggerCode the timeout in seconds; monitorCount,
      // triggerTime and countThreshold are description only.
      initialize(conn, reporter, scenarioName, monitorId, triggerCode);

      StringBuffer buffer = new StringBuffer();
      buffer.append(formatParam(strings[1], Integer.valueOf(monitorId)));
      buffer.append(formatParam(strings[2], Integer.valueOf(monitorCount)));
      buffer.append(formatParam(strings[5], Integer.valueOf(triggerCode)));
      buffer.append(formatParam(strings[4], Long.valueOf(triggerTime)));
      buffer.append(formatParam(strings[3], Long.valueOf(countThreshold)));
      description = buffer.toString();

      manager = ScenarioManager.getInstance();
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, int monitorId, int monitorCount, int triggerCode, long triggerTime, long countThreshold, String scenarioName, MessageTarget mode)
    {
      this(conn, reporter, monitorId, monitorCount, triggerCode, triggerTime, countThreshold, scenarioName);
      this.mode = mode;
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String monitorName, int monitorId, int monitorCount, int triggerCode, long triggerTime, long countThreshold, long cacheLimit, Boolean stats)
    {
      // monitorName is the scenario name; monitorId becomes the index and triggerCode the timeout,
      // as in the unnamed monitor constructor.
      initialize(conn, reporter, monitorName, monitorId, triggerCode);

      StringBuffer buffer = new StringBuffer();
      buffer.append(formatParam(strings[44], Integer.valueOf(monitorId)));
      buffer.append(formatParam(strings[43], Integer.valueOf(monitorCount)));
      buffer.append(formatParam(strings[39], Integer.valueOf(triggerCode)));
      buffer.append(formatParam(strings[41], Long.valueOf(triggerTime)));
      buffer.append(formatParam(strings[40], Long.valueOf(countThreshold)));
      buffer.append(formatParam(strings[42], Long.valueOf(cacheLimit)));
      buffer.append(formatFlag(stats));
      description = buffer.toString();

      manager = ScenarioManager.getInstance();
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String monitorName, int monitorId, int monitorCount, int triggerCode, long triggerTime, long countThreshold, long cacheLimit, Boolean stats, MessageTarget mode)
    {
       this(conn, reporter, monitorName, monitorId, monitorCount, triggerCode, triggerTime, countThreshold, cacheLimit, stats);
       this.mode = mode;
    } 

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioName, int index, String text) {
      // A count of -1 means omit the count entry. The chain ends in the eight-argument constructor
      // with extraValue -1 and extraText null, so both of those are omitted too.
      this(conn, reporter, scenarioName, index, text, -1);
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioName, int index, String text, MessageTarget mode) {
      this(conn, reporter, scenarioName, index, text, -1);
      this.mode = mode;
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioName, int index, String text, int count) {
      this(conn, reporter, scenarioName, index, text, count, -1, null);
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioName, int index, String text, int count, MessageTarget mode) {
      this(conn, reporter, scenarioName, index, text, count, -1, null);
      this.mode = mode;
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioName, int index, String text, int count, int extraValue, String extraText)
    {
      // This family always passes -1 as the timeout, so scheduleTimeout never starts a timer for
      // it.
      initialize(conn, reporter, scenarioName, index, -1);

      StringBuffer buffer = new StringBuffer();
      try {
        buffer.append(formatParam(strings[15], Integer.valueOf(index)));
        buffer.append(formatParam(strings[17], text));

        // -1 marks an absent count or extraValue and null marks an absent extraText. For example,
        // count 5, extraValue -1 and extraText null yield only the index, text and count entries.
        if (count != -1) {
          buffer.append(formatParam(strings[14], Integer.valueOf(count)));
        }
      }
      catch (IllegalStateException e) {
        throw e;
      }
      try
      {
        if (extraValue != -1)
          buffer.append(formatParam(strings[16], Integer.valueOf(extraValue)));
      }
      catch (IllegalStateException e) {
        throw e;
      }
      try
      {
        if (extraText != null) {
          buffer.append(formatParam(strings[13], extraText));
        }
      }
      catch (IllegalStateException e) {
        throw e;
      }
      description = buffer.toString();

      manager = ScenarioManager.getInstance();
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String scenarioName, int index, String text, int count, int extraValue, String extraText, MessageTarget mode)
    {
      this(conn, reporter, scenarioName, index, text, count, extraValue, extraText);
      this.mode = mode;
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String holdName, int holdMin, int holdMax, int clearMin, long clearMax, long pauseLimit, int suspendCode, String suspendName, Boolean dualMode) {
      // holdMin becomes the index and clearMin the timeout in seconds. suspendName goes through
      // StringBuilder.append(Object), so a null name is written as the text null.
      initialize(conn, reporter, holdName, holdMin, clearMin);

      StringBuffer buffer = new StringBuffer();
      buffer.append(formatParam(strings[12], Integer.valueOf(holdMin)));
      buffer.append(formatParam(strings[9], Integer.valueOf(holdMax)));
      buffer.append(formatParam(strings[6], Integer.valueOf(clearMin)));
      buffer.append(formatParam(strings[7], Long.valueOf(clearMax)));
      buffer.append(formatParam(strings[10], Long.valueOf(pauseLimit)));
      buffer.append(formatParam(strings[11], Integer.valueOf(suspendCode)));
      buffer.append(formatParam(strings[8], suspendName));
      buffer.append(formatFlag(dualMode));
      description = buffer.toString();

      manager = ScenarioManager.getInstance();
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String holdName, int holdMin, int holdMax, int clearMin, long clearMax, long pauseLimit, int suspendCode, String suspendName, Boolean dualMode, MessageTarget mode)
    {
       this(conn, reporter, holdName, holdMin, holdMax, clearMin, clearMax, pauseLimit, suspendCode, suspendName, dualMode);
       this.mode = mode;
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String cancelName, int cancelMin, int cancelMax, int clearMin, long clearMax, long pauseLimit, long retentionLimit, int suspendCode, String suspendName, Boolean dualMode)
    {
      // cancelMin becomes the index and clearMin the timeout in seconds; retentionLimit and the
      // other limits are description only.
      initialize(conn, reporter, cancelName, cancelMin, clearMin);

      StringBuffer buffer = new StringBuffer();
      buffer.append(formatParam(strings[35], Integer.valueOf(cancelMin)));
      buffer.append(formatParam(strings[33], Integer.valueOf(cancelMax)));
      buffer.append(formatParam(strings[37], Integer.valueOf(clearMin)));
      buffer.append(formatParam(strings[31], Long.valueOf(clearMax)));
      buffer.append(formatParam(strings[36], Long.valueOf(pauseLimit)));
      buffer.append(formatParam(strings[34], Long.valueOf(retentionLimit)));
      buffer.append(formatParam(strings[38], Integer.valueOf(suspendCode)));
      buffer.append(formatParam(strings[32], suspendName));
      buffer.append(formatFlag(dualMode));
      description = buffer.toString();

      manager = ScenarioManager.getInstance();
    }

    public BtsScenario(BtsConnection conn, ScenarioReporter reporter, String cancelName, int cancelMin, int cancelMax, int clearMin, long clearMax, long pauseLimit, long retentionLimit, int suspendCode, String suspendName, Boolean dualMode, MessageTarget mode)
    {
       this(conn, reporter, cancelName, cancelMin, cancelMax, clearMin, clearMax, pauseLimit, retentionLimit, suspendCode, suspendName, dualMode);
       this.mode = mode;
    }

    /**
     * Places the label on both sides of the value and frames them with table entries 20 and 21:
     * label L and value 7 give entry20, L, 7, entry21, L. The value is appended through its string
     * form, so Integer, Long, Float and Boolean all work.
     */
    protected String formatParam(String name, Object value)
    {
      return new StringBuilder(strings[20]).append(name).append("").append(value).append(strings[21]).append(name).append("").toString();
    }

    protected String getDescription()
    {
      return description;
    }

    /**
     * Always labelled with table entry 0.
     */
    protected String formatFlag(Boolean flag) {
      String text = "";
      if (flag != null) {
        text = formatParam(strings[0], flag);
      }

      return text;
    }

    /**
     * Set by initialize; zero or negative means scheduleTimeout starts no timer.
     */
    private int timeoutSeconds = -1;
    /**
     * Created per instance in initialize and bound to this scenario; it is given to TimerService
     * only when a timer is scheduled.
     */
    ActionListener timeoutListener = null;
    /**
     * Set by the first start; any later start throws.
     */
    boolean started = false;
    private Logger logger;
    private MessageTarget mode = MessageTarget.BTS;
    /**
     * Assigned by connection.createScenario in execute. It keys the receive waits, the registry,
     * manager removal and deleteScenario, so it must be set before awaitResponses or cleanup run.
     */
    int scenarioId;
    /**
     * Becomes true after an execute message is sent. Result codes count only while it is true, and
     * an error message clears it.
     */
    boolean sent = false;
    /**
     * Two parties: the thread blocked in execute and the thread that runs cleanup. Neither passes
     * until both arrive.
     */
    private CyclicBarrier barrier;
    private ScenarioRegistry registry;
    /**
     * Ensures startSender runs only once, on the first send.
     */
    protected boolean registered;
    /**
     * When true, sendPending sends ScenarioExtendedSendMessage instead of ExecuteMessage.
     */
    private boolean extended;
    private static final String[] strings;

    static
    {
      TEXT_Y2 = decode("");
      TEXT_L = decode("");
      TEXT_E = decode("");
      TEXT_N = decode("");
      TEXT_V = decode("");
      TEXT_T = decode("");
      TEXT_Z = decode("");
      TEXT_R = decode("");
      TEXT_F = decode("");
      TEXT_D2 = decode("");
      TEXT_U = decode("");
      TEXT_Q = decode("");
      TEXT_W = decode("");
      TEXT_S = decode("");
      TEXT_A = decode("");
      TEXT_K = decode("");
      TEXT_O = decode("");
      TEXT_J = decode("");
      TEXT_B2 = decode("");
      TEXT_I = decode("");
      TEXT_G = decode("");
      TEXT_X = decode("");
      TEXT_C = decode("");
      TEXT_M = decode("");
      TEXT_P = decode("");

      // 57 entries, positions 0 to 56, each read by a fixed index elsewhere in this class. They
      // are decoded in order, so position n of strings matches position n here.
      String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", ""
      };
      String[] decoded = new String[encoded.length];
      for (int pos = 0; pos < encoded.length; pos++) {
        decoded[pos] = decode(encoded[pos]);
      }
      strings = decoded;
    }

    // XOR-decodes a string with a five-character repeating key
    private static String decode(String encoded)
    {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        switch (pos % 5) {
        case 0:
          key = 67;
          break;
        case 1:
          key = 86;
          break;
        case 2:
          key = 124;
          break;
        case 3:
          key = 47;
          break;
        default:
          key = 26;
          break;
        }
        chars[pos] = (char)(chars[pos] ^ key);
      }
      // Interned, so equal decoded texts share one String instance. Applying the same key twice
      // restores the input, because XOR with the same value cancels out.
      return new String(chars).intern();
    }

    private void initialize(BtsConnection conn, ScenarioReporter reporter, String scenarioName, int index, int timeoutSeconds) {
      // A new barrier per instance, so each scenario's execute pairs only with its own cleanup.
      barrier = new CyclicBarrier(2);

      logger = Logger.getLogger(getClass());

      connection = conn;
      this.reporter = reporter;
      name = scenarioName;
      this.index = index;
      this.timeoutSeconds = timeoutSeconds;

      // Listening starts before anything is sent; cleanup stops it.
      conn.addConnectionInfoListener(this);

      registry = ScenarioRegistry.getInstance();
      timeoutListener = new TimeoutAction(this);
    }

    @Override
    public void start()
    {
      try
      {
        logger.debug(strings[19]);

        // Makes start one-shot for each instance.
        if (started) {
          throw new IllegalStateException(strings[18]);
        }
      }
      catch (IllegalStateException e) {
        throw e;
      }
      started = true;

      // execute is reached through ScenarioRunner's execute, not called directly here.
      new ScenarioRunner(this).start();
    }

    protected Object execute()
    {
      // Read once per call, so this run's branch choices use one value of the shared flag.
      boolean fallThrough = ScenarioManager.fallThrough;
      try {
        logger.debug(strings[46]);

        // In snapshot mode nothing is sent: the scenario gets state 85 and the run reports
        // success.
        if (BtsFactory.isSnapshotMode()) {
          logger.debug(strings[47]);
          reporter.setScenarioState(name, index, 85);
          return Boolean.TRUE;
        }
      }
      catch (IllegalStateException e) {
        throw e;
      }

      // Each run gets a new id; it tags the create message and is the only key used to receive the
      // reply.
      scenarioId = connection.createScenario();

      CreateScenarioMessage2 createMsg = new CreateScenarioMessage2(scenarioId, name, description, mode);
      connection.sendToBTS(createMsg);

      // Waits up to 200000 ms, that is 200 s, for a reply addressed to this scenario id.
      BtsMessage message = connection.receiveFromBTS(scenarioId, 200000L);
      if (message instanceof FileReadyMessage) {
        FileReadyMessage fileReadyMsg = (FileReadyMessage)message;

        try
        {
          // 34 is the only accepted file-ready result. Any other result is mapped to a scenario
          // state by reportError, and the run fails.
          if (fileReadyMsg.getResult() != 34) {
            reportError(fileReadyMsg.getResult());
            return Boolean.FALSE;
          }
        }
        catch (IllegalStateException e) {
          throw e;
        }
        // Registration and the timer come before the barrier, so sendPending can find the test
        // while execute is blocked.
        scheduleTimeout();
        // Blocks until cleanup reaches the barrier, after a 34 or 39 result code, a null message
        // or abort. Only then does execute return TRUE.
        awaitBarrier();
        if (!fallThrough) {
          return Boolean.TRUE;
        }
      }
      // With fallThrough set, a successful run also falls through to here and then to the failure
      // report below, returning FALSE.
      if (message instanceof ErrorMessage2) {
        reporter.setScenarioState(name, index, 68);
        if (!fallThrough) {
          return Boolean.FALSE;
        }
      }
      // Reached for any other reply, null included, and whenever fallThrough skips the returns
      // above.
      logger.error(strings[45]);
      reporter.setFailure(28);
      return Boolean.FALSE;
    }

    // Each case reports its state; with fallThrough set it continues with the next case
    private void reportError(int number)
    {
      // Without fallThrough, result 58 sets only state 10. With fallThrough it sets 10, 11, 15,
      // 16, 17, 18, 12, 13, 14 and finally -1, in that order.
      boolean fallThrough = ScenarioManager.fallThrough;

      switch (number)
      {
      case 42:
        reporter.setScenarioState(name, index, 6);
        if (!fallThrough)
          return;
      case 58:
        reporter.setScenarioState(name, index, 10);
        if (!fallThrough)
          return;
      case 59:
        reporter.setScenarioState(name, index, 11);
        if (!fallThrough)
          return;
      case 105:
        reporter.setScenarioState(name, index, 15);
        if (!fallThrough)
          return;
      case 106:
        reporter.setScenarioState(name, index, 16);
        if (!fallThrough)
          return;
      case 107:
        reporter.setScenarioState(name, index, 17);
        if (!fallThrough)
          return;
      case 108:
        reporter.setScenarioState(name, index, 18);
        if (!fallThrough)
          return;
      case 60:
        reporter.setScenarioState(name, index, 12);
        if (!fallThrough)
          return;
      case 61:
        reporter.setScenarioState(name, index, 13);
        if (!fallThrough)
          return;
      case 62:
        reporter.setScenarioState(name, index, 14);
        if (!fallThrough)
          return;
      default:
        reporter.setScenarioState(name, index, -1);
        return;
      }
    }

    protected void scheduleTimeout()
    {
      // awaitResponses later updates the registry under this same id.
      registry.register(this, scenarioId);

      reporter.setScenarioState(name, index, 1);

      // Carries name, id and index, so sendPending can find the test by index and name and take
      // the id from it.
      BtsTest test = new BtsTest(name, scenarioId, true, index);

      try
      {
        manager.add(test);

        // A value of 30 schedules timeoutListener after 30000 ms. The product is computed as an
        // int, so it is correct only up to 2147483 seconds.
        if (timeoutSeconds > 0) {
          TimerService.getInstance().schedule(timeoutListener, timeoutSeconds * MILLIS_PER_SECOND);
        }
      }
      catch (IllegalStateException e) {
        throw e;
      }
    }

    @Override
    public boolean sendPending()
    {
      BtsTest test;
      // If no test is registered under this index and name, nothing is sent and the method still
      // returns true.
      if (manager.find(index, name) != null)
      {
        test = manager.find(index, name);

        try
        {
          if (test == null) return false; 
        }
        catch (IllegalStateException e) {
          throw e;
        }
        ExecuteMessage exec;

        // The extended message also carries index; both message types carry the test's id, the
        // name and mode.
        if (isExtended())
          exec = new ScenarioExtendedSendMessage(test.getScenarioId(), name, mode, index);
        else {
          exec = new ExecuteMessage(test.getScenarioId(), name, mode);
        }
        try
        {
          connection.sendToBTS(exec);
          // Set only after sendToBTS returns, so awaitResponses starts counting result codes only
          // after this send.
          sent = true;

          // The first send starts the single SenderThread; later sends do not start another.
          if (!registered) {
            startSender();
            registered = true;
          }
        }
        catch (IllegalStateException e)
        {
          throw e;
        }
      }
      return true;
    }

    private void startSender()
    {
      new SenderThread(this).start();
    }

    protected void awaitResponses()
    {
      boolean fallThrough = ScenarioManager.fallThrough;
      while (true)
      {
        // Each wait lasts up to 200000 ms.
        BtsMessage message = connection.receiveFromBTS(scenarioId, 200000L);

        // Result codes that arrive before any send, or after an error has cleared sent, are
        // dropped and the loop waits again.
        if ((message instanceof ResultCodeMessage) && sent)
        {
          int code = ((ResultCodeMessage)message).getCode();
          try
          {
            registry.updateStatus(scenarioId, code);
            reportStatus(code);
            // 34 and 39 end the run. Any other code, such as 58, is recorded and reported, and the
            // loop keeps waiting.
            if (code != 34 && code != 39) {
              continue;
            }
          } catch (IllegalStateException e) {
            throw e;
          }
          // Teardown ends by releasing the barrier that execute waits on.
          cleanup();
          return;
        }

        if (message instanceof ErrorMessage2) {
          if (sent)
          {
            // State 68 marks the failed send. Clearing sent makes later result codes wait until
            // the next sendPending.
            reporter.setState(index, 68);
            sent = false;
            // With fallThrough set, control reaches the null check, which a non-null message
            // skips, so the loop still continues.
            if (!fallThrough)
              continue;
          }
        }

        // A null message ends the run with state 1, the same state that code 34 and abort report.
        if (message == null) {
          reporter.setState(index, 1);
          cleanup();
          return;
        }
      }
    }

    // Each case reports its state; with fallThrough set it continues with the next case
    private void reportStatus(int code)
    {
      // Code 39 sets state 2. With fallThrough it then also sets 10, 11, 15, 16, 17, 18 and -1.
      boolean fallThrough = ScenarioManager.fallThrough;
      switch (code)
      {
      case 34:
        reporter.setState(index, 1);
        if (!fallThrough)
          return;
      case 39:
        reporter.setState(index, 2);
        if (!fallThrough)
          return;
      case 58:
        reporter.setState(index, 10);
        if (!fallThrough)
          return;
      case 59:
        reporter.setState(index, 11);
        if (!fallThrough)
          return;
      case 105:
        reporter.setState(index, 15);
        if (!fallThrough)
          return;
      case 106:
        reporter.setState(index, 16);
        if (!fallThrough)
          return;
      case 107:
        reporter.setState(index, 17);
        if (!fallThrough)
          return;
      case 108:
        reporter.setState(index, 18);
        if (!fallThrough)
          return;
      default:
        reporter.setState(index, -1);
        return;
      }
    }

    private void cleanup()
    {
      // Removes the test, deletes the scenario on the connection and stops listening before
      // touching the barrier, so execute returns only after teardown is done.
      manager.remove(scenarioId);

      connection.deleteScenario(scenarioId);

      connection.removeConnectionInfoListener(this);

      // The barrier resets after each trip. A second cleanup, such as abort after awaitResponses
      // has finished, blocks until another party awaits.
      awaitBarrier();
    }

    private void awaitBarrier()
    {
      try
      {
        barrier.await();
      }
      catch (InterruptedException e1) {
        // Both checked exceptions become the unchecked IllegalThreadStateException, so cleanup,
        // abort and execute need no throws clause.
        throw new IllegalThreadStateException();
      }
      catch (BrokenBarrierException e2)
      {
        throw new IllegalThreadStateException();
      }
    }

    public MessageTarget getMode()
    {
      return mode;
    }

    public void setMode(MessageTarget mode)
    {
      this.mode = mode;
    }

    public void abort()
    {
      // Reports the same state 1 as a normal end, then blocks in cleanup until the other barrier
      // party arrives.
      reporter.setState(index, 1);

      cleanup();
    }

    @Override
    public void sendNext()
    {
      // Each call may send another execute message for the same registered test.
      sendPending();
    }

    public boolean isExtended()
    {
      return extended;
    }

    public void setExtended(boolean extended)
    {
      // Takes effect on the next sendPending.
      this.extended = extended;
    }

    /**
     * Runs the scenario in the background.
     */
    private static class ScenarioRunner extends BackgroundTask {
      private final BtsScenario scenario;

      ScenarioRunner(BtsScenario scenario) {
        this.scenario = scenario;
      }

      @Override
      protected Object execute() {
        // Delegates to the enclosing scenario's execute; its Boolean becomes this task's result.
        return scenario.execute();
      }
    }
}
