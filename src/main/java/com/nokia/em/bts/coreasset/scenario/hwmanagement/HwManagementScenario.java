/*
 * Runs a hardware-management request against the BTS on a background worker and reports the result
 * to an HwManagementListener. start marks the scenario running and launches CreateScenarioWorker.
 * The worker creates a connection scenario, sends a CreateScenarioMessage4 with the reset flag,
 * identifier and destination, and waits up to timeoutMillis for a reply; cleanup then deletes the
 * scenario and clears running. stop can set interrupted and interrupt the connection scenario
 * while the worker waits, and the worker reads interrupted when the reply is null.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Hardware Management scenario. Sends a CreateScenarioMessage
 * to the BTS.
 */
public class HwManagementScenario implements Scenario {

  /**
   * destination keeps its BTS default; running starts false so the first start is accepted.
   */
  public HwManagementScenario(BtsConnection conn, HwManagementListener listener,
    boolean reset, String identifier) {
    logger = Logger.getLogger(getClass());
    this.connection = conn;
    this.listener = listener;
    this.reset = reset;
    this.identifier = identifier;
    running = false;
  }

  public HwManagementScenario(BtsConnection conn, HwManagementListener listener,
    boolean reset, String identifier, BtsMessage.MessageTarget destination) {
    this(conn, listener, reset, identifier);
    this.destination = destination;
  }

  /**
   * Interrupts scenario if it has already started running. If not, does 
   * nothing.
   */
  @Override
  public boolean stop() {
    // Only a running scenario has a live scenario id to interrupt; true is returned either way.
    if (running) {
      interrupted = true;
      connection.interruptScenario(scenarioId);
    }
    return true;
  }

  /**
   * Creates a background worker thread to run the scenario.
   */
  @Override
  public void start() {
    if (running) {
      throw new IllegalStateException(
        errorMessage);
    }
    running = true;
    // Cleared on each start so an interrupt from an earlier run does not mark this run's null
    // reply as interrupted.
    interrupted = false;
    BackgroundTask worker = new CreateScenarioWorker(this);
    worker.start();
  }

  /**
   * Runs the scenario. Sends a CreateScenario Msg to the BTS.
   */
  class CreateScenarioWorker extends BackgroundTask {
    CreateScenarioWorker(HwManagementScenario owner) {
      this.owner = owner;
    }

    protected Object execute() {
      // When fallThrough is false, each handled case returns at once. When it is true, control
      // continues into the later checks, so a successful ErrorMessage also reaches getErrorCode
      // and onFailure.
      boolean fallThrough =
        CoreAssetSettings.fallThrough;
      if (BtsFactory.isSnapshotMode()) {
        owner.logger.debug(
          sfs[5]);
        owner.listener.onFailure(85);
        return null;
      }
      // Stored on the owner so stop can interrupt it and cleanup can delete it.
      owner.scenarioId = owner.connection.createScenario();
      // send the CreateScenario message
      CreateScenarioMessage4 msgToSend = new CreateScenarioMessage4(
        owner.scenarioId, owner.reset, owner.identifier, owner.destination);
      owner.connection.sendToBTS(msgToSend);
      // receive the response
      BtsMessage msgReceived = owner.connection.receiveFromBTS(
        owner.scenarioId, HwManagementScenario.timeoutMillis);

      // Reply mapping: a successful ErrorMessage calls onSuccess, and an unsuccessful one passes
      // its own error code. ErrorMessage2 gives 68, null gives 87 and any other message 28.
      if (msgReceived instanceof ErrorMessage) {
        ErrorMessage errMsg = (ErrorMessage) msgReceived;
        if (errMsg.isSuccess()) {
          owner.logger.debug(
            sfs[0]);
          owner.listener.onSuccess();
          if (!fallThrough) {
            return null;
          }
        }
        int errCode = errMsg.getErrorCode();
        owner.logger.debug(
          sfs[4] + errCode);
        owner.listener.onFailure(errCode);
        if (!fallThrough) {
          return null;
        }
      }
      if (msgReceived instanceof ErrorMessage2) {
        owner.logger.error(
          sfs[1]);
        owner.listener.onFailure(68);
        if (!fallThrough) {
          return null;
        }
      }
      if (msgReceived == null) {
        // A null reply after stop is logged and, without fallThrough, ends with no listener call.
        if (owner.interrupted) {
          owner.logger.debug(
            sfs[6]);
          if (!fallThrough) {
            return null;
          }
        }
        owner.logger.debug(
          sfs[3]);
        owner.listener.onFailure(87);
        if (!fallThrough) {
          return null;
        }
      }
      // unexpected response
      owner.logger.error(
        sfs[2]);
      owner.listener.onFailure(28);
      return null;
    }

    @Override
    protected void cleanup() {
      // Releases the scenario id stored in execute and lets the object be started again.
      owner.connection.deleteScenario(owner.scenarioId);
      owner.running = false;
    }

    HwManagementScenario owner;
  }

  /* Restores an obfuscated string literal of this class. */
  private static String decode(String encoded) {
    // Each character is XORed with a mask chosen by its position modulo 5 (index 0 uses 58, index
    // 5 uses 58 again). Applying the same masks reverses it, and the result is interned.
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
        case 0: mask = 58; break;
        case 1: mask = 63; break;
        case 2: mask = 94; break;
        case 3: mask = 39; break;
        default: mask = 60; break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }

  /* Restores an obfuscated string literal of the worker. */
  private static String decodeWorkerText(String encoded) {
    // Uses the same position-cycled XOR as decode with a different five-mask sequence; it builds
    // the worker's log texts.
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
        case 0: mask = 108; break;
        case 1: mask = 111; break;
        case 2: mask = 94; break;
        case 3: mask = 58; break;
        default: mask = 98; break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }

  Logger logger;
  BtsConnection connection;
  HwManagementListener listener;
  boolean running;
  int scenarioId;

  boolean reset;
  boolean interrupted;
  String identifier;

  BtsMessage.MessageTarget destination = BtsMessage.MessageTarget.BTS;

  /**
   * Fixed reply wait passed to receiveFromBTS on every run; no constructor changes it.
   */
  private static final int timeoutMillis = 120000;
  private static final String errorMessage =
    decode("");
  /**
   * Indexed by the worker: 0 success, 1 ErrorMessage2, 2 unexpected reply, 3 null reply, 4 prefix
   * before the error code, 5 snapshot mode, 6 interrupted.
   */
  private static final String sfs[] = {
    decodeWorkerText(""),
    decodeWorkerText(""),
    decodeWorkerText(""),
    decodeWorkerText(""),
    decodeWorkerText(""),
    decodeWorkerText(""),
    decodeWorkerText("")
  };

}
