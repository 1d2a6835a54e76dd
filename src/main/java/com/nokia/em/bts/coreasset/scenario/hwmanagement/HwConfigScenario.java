/*
 * Sends one ConfigScenarioMessage carrying five flags to a chosen destination on a background
 * worker, and reports progress to an HwConfigListener. start() sets running and launches
 * ConfigScenarioWorker, whose execute calls runScenario; the worker's cleanup clears running
 * again. runScenario creates a scenario id, sends the message, tells the listener the request is
 * out, and waits up to 60000 ms for one reply. It then maps the reply to listener calls and
 * deletes the id. The constructors chain, each adding fields to the previous one, so flags that
 * are not passed stay false and destination stays BTS.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ConfigScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Scenario to support ConfigScenarioMessage to RP Master and BTS.
 */
public class HwConfigScenario implements Scenario {

  /**
   * The logger is set here rather than at its declaration, so every other constructor has to chain
   * down to this one.
   */
  public HwConfigScenario(BtsConnection conn, HwConfigListener listener) {
    logger = Logger.getLogger(getClass());
    this.connection = conn;
    this.listener = listener;
  }

  public HwConfigScenario(BtsConnection conn, HwConfigListener listener, BtsMessage.MessageTarget destination) {
    this(conn, listener);
    this.destination = destination;
  }

  /**
   * aisg stays false unless the eight-argument constructor is used.
   */
  public HwConfigScenario(BtsConnection conn, HwConfigListener listener, BtsMessage.MessageTarget destination,
    boolean enabled, boolean forced, boolean ackRequired, boolean verbose) {
    this(conn, listener, destination);
    this.enabled = enabled;
    this.forced = forced;
    this.ackRequired = ackRequired;
    this.verbose = verbose;
  }

  public HwConfigScenario(BtsConnection conn, HwConfigListener listener, BtsMessage.MessageTarget destination,
    boolean enabled, boolean forced, boolean ackRequired, boolean verbose, boolean aisg) {
    this(conn, listener, destination, enabled, forced, ackRequired, verbose);
    this.aisg = aisg;
  }

  @Override
  public void start() {
    // Refuses a second start while a run is in flight. running is cleared by the worker's cleanup
    // and at the end of runScenario.
    if (running) {
      throw new IllegalStateException(sfs[0]);
    }
    running = true;
    BackgroundTask worker = new ConfigScenarioWorker(this);
    worker.start();
  }

  /**
   * Returns true but changes no state, so a started run continues until its reply arrives or the
   * 60000 ms wait ends.
   */
  @Override
  public boolean stop() {
    // not supported
    return true;
  }

  /*
   * Private class implements the worker thread.
   */
  class ConfigScenarioWorker extends BackgroundTask {

    ConfigScenarioWorker(HwConfigScenario owner) {
      this.owner = owner;
    }

    protected Object execute() {
      return runScenario();
    }

    /**
     * The snapshot return in runScenario does not clear running itself; this hook does, so start
     * can be called again after it.
     */
    protected void cleanup() {
      running = false;
    }

    HwConfigScenario owner;
  }

  /*
   * Runs the scenario. Creates a ConfigScenarioMessage and sends
   * it through RP Master to the destination.
   */
  protected Object runScenario() {
    // The setting is read once into a local, so a change during the run does not alter how this
    // reply is handled.
    boolean fallThrough = CoreAssetSettings.fallThrough;
    // In snapshot mode no scenario id is created, nothing is sent and the listener is not called.
    if (BtsFactory.isSnapshotMode()) {
      logger.debug(sfs[1]);
      return true;
    }

    // Create and send message
    scenarioId = connection.createScenario();
    // The five flags and the destination are fixed at construction, so every run of this instance
    // sends the same message.
    ConfigScenarioMessage msg = new ConfigScenarioMessage(scenarioId, destination, enabled, forced,
      ackRequired, verbose, aisg);
    connection.sendToBTS(msg);
    // Called right after the send and before the wait, so the listener learns of the request even
    // when no reply comes.
    listener.onRequestSent();

    // Wait for response
    BtsMessage m = connection.receiveFromBTS(scenarioId, 60000L);
    // With fallThrough false, each branch calls the listener once and then leaves this labelled
    // block. The order is: a failed ErrorMessage with its own code, a successful ErrorMessage,
    // ErrorMessage2 as 68, any other message as 28, and null as 87.
    handleResponse: {
      if (m instanceof ErrorMessage) {
        ErrorMessage errorMessage = (ErrorMessage) m;
        // A failed ErrorMessage passes its own error code on to the listener.
        if (!errorMessage.isSuccess()) {
          // Error, but message arrived.
          listener.onFailure(errorMessage.getErrorCode());
          if (!fallThrough) break handleResponse;
        }
        listener.onSuccess();
        if (!fallThrough) break handleResponse;
      }
      if (m instanceof ErrorMessage2) {
        listener.onFailure(68);
        if (!fallThrough) break handleResponse;
      }
      // Any other non-null reply is logged and reported as 28.
      if (m != null) {
        logger.error(sfs[3]);
        listener.onFailure(28);
        if (!fallThrough) break handleResponse;
      }
      // Reached when there is no reply at all; this is reported as 87.
      logger.error(sfs[2]);
      listener.onFailure(87);
    }

    // These two lines run after every reply case, releasing the id created above and allowing a
    // new start.
    running = false;
    connection.deleteScenario(scenarioId);
    return true;
  }

  /* Restores an obfuscated string literal of this class. */
  private static String decode(String encoded) {
    // XORs each character with a key chosen by index mod 5, cycling through 58, 10, 7, 124 and 5.
    // For example, index 6 gives 6 % 5 = 1 and key 10. The keys differ from those of the other
    // scenario classes, so their decode methods are not interchangeable.
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
        case 0: mask = 58; break;
        case 1: mask = 10; break;
        case 2: mask = 7; break;
        case 3: mask = 124; break;
        default: mask = 5; break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }

  /**
   * Built when the class loads. Indexes 0 to 3 are read by start and runScenario.
   */
  private final static String[] sfs = {
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };


  private Logger logger;
  boolean running;
  private boolean enabled, forced, ackRequired, verbose, aisg;

  /* The interface used for sending messages to the Master. */
  private BtsConnection connection;

  /* The callback interface of the scenario. */
  private HwConfigListener listener;

  /* ID received from the Master when creating the scenario. */
  private int scenarioId;

  /**
   * Stays BTS unless a constructor that takes a destination is used.
   */
  private BtsMessage.MessageTarget destination = BtsMessage.MessageTarget.BTS;
}
