/*
 * Sends one configuration-file request to the BTS on a background task and reports the outcome
 * through the ConfigRequest callbacks. start uses the running flag to block overlapping runs, and
 * the task's cleanup clears it. runScenario opens a connection scenario and sends a
 * ConfigFileRequest built from the constructor fields. It then waits for the reply under that
 * scenario id, deletes the scenario and maps the reply to onSuccess or to onFailure with a code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ConfigFileRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ConfigRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Scenario to send a configuration request for a unit's file to the BTS and report the answer to the
 * caller's ConfigRequest.
 */
public class ConfigScenario implements Scenario {

  /**
   * Base constructor: texts and counts stay null, and timeout keeps its 60000 default unless a
   * longer constructor sets it.
   */
  public ConfigScenario(BtsConnection conn, ConfigRequest request, int unitId, String fileName, boolean flag,
    BtsMessage.MessageTarget destination) {
    this.connection = conn;
    this.request = request;
    this.unitId = unitId;
    this.fileName = fileName;
    this.flag = flag;
    this.destination = destination;
  }

  /* A timeout of -1 waits for the answer as long as the connection does by default. */
  public ConfigScenario(BtsConnection conn, ConfigRequest request, int unitId, String fileName, boolean flag,
    String first, String second, String third, long timeout, BtsMessage.MessageTarget destination) {
    this(conn, request, unitId, fileName, flag, destination);
    this.texts = new String[] { first, second, third };
    this.timeout = timeout;
  }

  /**
   * flag is unboxed when passed to the base constructor, so a null flag throws
   * NullPointerException; destination is fixed to the BTS target.
   */
  public ConfigScenario(BtsConnection conn, ConfigRequest request, int unitId, String fileName, Boolean flag,
    int first, int second) {
    this(conn, request, unitId, fileName, flag, BtsMessage.MessageTarget.BTS);
    this.counts = new int[] { first, second };
  }

  @Override
  public void start() {
    // A second start while a run is active is rejected rather than queued.
    if (running) {
      throw new IllegalStateException();
    }
    running = true;
    new BackgroundTask() {
      protected Object execute() {
        return runScenario();
      }

      protected void cleanup() {
        running = false;
      }
    }.start();
  }

  /*
   * Sends the request, waits for the answer and reports it.
   */
  Object runScenario() {
    // In snapshot mode nothing is sent and failure code 85 is reported straight away.
    if (BtsFactory.isSnapshotMode()) {
      request.onFailure(85);
      return false;
    }
    int scenarioId = connection.createScenario();
    connection.sendToBTS(new ConfigFileRequest(scenarioId, unitId, fileName, flag, texts, counts, destination));
    // A positive timeout, such as the default 60000, bounds the wait; zero or negative, as with
    // -1, uses the connection's own receive wait.
    BtsMessage m = timeout > 0 ? connection.receiveFromBTS(scenarioId, timeout) : connection.receiveFromBTS(scenarioId);
    // The scenario id is released before the reply is examined.
    connection.deleteScenario(scenarioId);
    if (m instanceof ErrorMessage) {
      ErrorMessage errorMessage = (ErrorMessage) m;
      if (errorMessage.isSuccess()) {
        request.onSuccess();
        return true;
      }
      request.onFailure(errorMessage.getErrorCode());
    } else if (m instanceof ErrorMessage2) {
      request.onFailure(68);
    } else {
      // A null reply reports 87; any other message type reports 28.
      request.onFailure(m == null ? 87 : 28);
    }
    return false;
  }

  boolean running;
  private final BtsConnection connection;
  private final ConfigRequest request;
  private final int unitId;
  private final String fileName;
  private final boolean flag;
  private String[] texts;
  private int[] counts;
  private long timeout = 60000L;
  private BtsMessage.MessageTarget destination;
}
