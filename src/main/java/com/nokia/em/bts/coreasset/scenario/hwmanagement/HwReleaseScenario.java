/*
 * Sends one ReleaseScenarioMessage to a destination on a background ReleaseScenarioWorker and
 * reports the result to an HwReleaseListener. start() sets running and starts the worker. The
 * worker's execute creates a scenario id, sends the message and waits for one reply through the
 * single-argument receiveFromBTS; its cleanup deletes the id and clears running. With fallThrough
 * off, a ReleaseResponse with status 36 gives onSuccess and any other status goes to onFailure. No
 * reply gives 62 and any other message gives 28. Snapshot mode reports 85 without sending
 * anything.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ReleaseResponse;
import com.nokia.em.bts.coreasset.message.ReleaseScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Release scenario. Sends a ReleaseScenarioMessage
 * to the BTS.
 */
public class HwReleaseScenario implements Scenario {

  /**
   * The logger is set here, so the three-argument constructor has to chain to this one.
   */
  public HwReleaseScenario(BtsConnection conn, HwReleaseListener listener) {
    logger = Logger.getLogger(getClass());
    this.connection = conn;
    this.listener = listener;
    running = false;
  }

  public HwReleaseScenario(BtsConnection conn, HwReleaseListener listener, BtsMessage.MessageTarget destination) {
    this(conn, listener);
    this.destination = destination;
  }

  /**
   * Creates a background worker thread to run the scenario.
   */
  @Override
  public void start() {
    // Blocks a second start until the worker's cleanup clears running.
    if (running) {
      throw new IllegalStateException(
        errorMessage);
    }
    running = true;
    BackgroundTask worker = new ReleaseScenarioWorker(this);
    worker.start();
  }

  /**
   * Interrupts the scenario.
   */
  @Override
  public boolean stop() {
    // Interrupts the id the worker last stored in scenarioId.
    connection.interruptScenario(scenarioId);
    return true;
  }

  /**
   * Runs the scenario. Sends a ReleaseScenario Msg to the BTS.
   */
  class ReleaseScenarioWorker extends BackgroundTask {
    /**
     * The worker reaches all of the scenario's state through owner.
     */
    ReleaseScenarioWorker(HwReleaseScenario owner) {
      this.owner = owner;
    }

    protected Object execute() {
      // Read once, so the branching below does not change during the run.
      boolean fallThrough =
        CoreAssetSettings.fallThrough;
      if (BtsFactory.isSnapshotMode()) {
        owner.logger.debug(
          sfs[0]);
        owner.listener.onFailure(85);
        return true;
      }
      // Stored on the owner so that stop and cleanup act on the same id.
      owner.scenarioId = owner.connection.createScenario();
      ReleaseScenarioMessage msgToSend = new ReleaseScenarioMessage(owner.scenarioId, owner.destination);
      owner.connection.sendToBTS(msgToSend);
      // receive the response
      BtsMessage msgReceived = owner.connection.receiveFromBTS(owner.scenarioId);
      // release response received
      if (msgReceived instanceof ReleaseResponse) {
        ReleaseResponse msgRel = (ReleaseResponse) msgReceived;
        int errCode = msgRel.getStatus();
        // Only status 36 counts as success; any other status value is passed to onFailure as the
        // error code.
        if (errCode == 36) {
          owner.logger.debug(
            sfs[4]);
          owner.listener.onSuccess();
          if (!fallThrough) {
            return true;
          }
        }
        owner.logger.debug(
          sfs[2]);
        owner.listener.onFailure(errCode);
        if (!fallThrough) {
          return true;
        }
      }
      // no response
      if (msgReceived == null) {
        // A null reply is logged and reported as 62.
        owner.logger.error(
          sfs[3]);
        owner.listener.onFailure(62);
        if (fallThrough) {
          owner.logger.error(
            sfs[1]);
          owner.listener.onFailure(28);
        }
      } else {
        // unexpected message response
        owner.logger.error(
          sfs[1]);
        // A reply of any other type is logged and reported as 28.
        owner.listener.onFailure(28);
      }
      return true;
    }

    @Override
    protected void cleanup() {
      // Releases the id after execute and then clears running, so a new start is allowed.
      owner.connection.deleteScenario(owner.scenarioId);
      owner.running = false;
    }

    HwReleaseScenario owner;
  }

  /* Restores an obfuscated string literal of this class. */
  private static String decode(String encoded) {
    // XORs each character with a key chosen by index mod 5, cycling through 110, 57, 52, 36 and
    // 27; only errorMessage uses it.
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
        case 0: mask = 110; break;
        case 1: mask = 57; break;
        case 2: mask = 52; break;
        case 3: mask = 36; break;
        default: mask = 27; break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }

  /* Restores an obfuscated string literal of the worker. */
  private static String decodeWorkerText(String encoded) {
    // Same scheme with the keys 113, 75, 108, 41 and 48. For example, index 5 wraps to 5 % 5 = 0
    // and key 113. Used only for the worker's texts in sfs.
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
        case 0: mask = 113; break;
        case 1: mask = 75; break;
        case 2: mask = 108; break;
        case 3: mask = 41; break;
        default: mask = 48; break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }

  /**
   * Package-private so the inner worker can reach these fields through owner.
   */
  Logger logger;
  BtsConnection connection;
  HwReleaseListener listener;
  boolean running;
  int scenarioId;

  /**
   * Stays BTS unless the three-argument constructor sets it.
   */
  BtsMessage.MessageTarget destination = BtsMessage.MessageTarget.BTS;

  private static final String errorMessage =
    decode("");
  /**
   * Indexes 0 to 4 are read by the worker's log calls.
   */
  private static final String sfs[] = {
    decodeWorkerText(""),
    decodeWorkerText(""),
    decodeWorkerText(""),
    decodeWorkerText(""),
    decodeWorkerText("")
  };

}
