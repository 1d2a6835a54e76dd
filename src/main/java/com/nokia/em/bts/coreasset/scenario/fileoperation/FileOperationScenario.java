/*
 * Sends one file operation, an operation code plus a list of file names, to a target and reports
 * the single reply to the callback. start hands the work to a FileOperationTask, whose execute
 * calls runOperation and whose cleanup deletes the scenario and clears running. runOperation sets
 * running and scenarioId, the state that start and cleanup depend on. handleResponse maps the
 * reply onto the callback and the Boolean result.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;

import org.apache.log4j.Logger;

public class FileOperationScenario
  implements Scenario
{
  final Logger logger;
  final BtsConnection connection;
  private FileOperationCallback callback;
  private int operationCode;
  protected List<String> fileNames;
  /**
   * Set by runOperation and cleared by FileOperationTask.cleanup; start refuses to begin while it
   * is true.
   */
  boolean running = false;
  /**
   * Assigned in runOperation and read by the task's cleanup to delete the scenario.
   */
  int scenarioId;
  private BtsMessage.MessageTarget destination;

  public FileOperationScenario(BtsConnection connection, FileOperationCallback callback, int operationCode, List<String> fileNames)
  {
    this.destination = BtsMessage.MessageTarget.BTS;
    this.callback = callback;
    this.operationCode = operationCode;
    this.logger = Logger.getLogger(getClass());
    this.connection = connection;

    this.fileNames = fileNames;
  }

  public FileOperationScenario(BtsConnection connection, FileOperationCallback callback, int operationCode, List<String> fileNames, BtsMessage.MessageTarget destination)
  {
    this(connection, callback, operationCode, fileNames);
    this.destination = destination;
  }

  /**
   * Throws IllegalStateException while an earlier run has not yet cleaned up.
   */
  @Override
  public void start()
  {
    this.logger.trace(s[6]);
    if (this.running) {
      this.logger.debug(s[8]);
      throw new IllegalStateException(s[7]);
    }
    FileOperationTask task = new FileOperationTask(this);

    task.start();
  }

  /**
   * Snapshot mode returns false with code 85 before running is set or a scenario is created.
   */
  protected Object runOperation()
  {
    if (BtsFactory.isSnapshotMode()) {
      this.logger.debug(s[5]);
      this.callback.onFailure(85);
      return Boolean.valueOf(false);
    }
    this.running = true;
    this.scenarioId = this.connection.createScenario();

    FileOperationRequest operation = new FileOperationRequest(this.scenarioId, this.operationCode, this.fileNames, this.destination);

    this.connection.sendToBTS(operation);
    // The reply is read under the same scenario id that the request carries.
    BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 60000L);

    return handleResponse(response);
  }

  /**
   * A successful ErrorMessage gives onCompleted and true, while a failed one gives onFailure with
   * its own code and false. ErrorMessage2 gives code 68 and any other reply, including null, gives
   * code 28, both returning false.
   */
  private Object handleResponse(BtsMessage response)
  {
    if ((response instanceof ErrorMessage)) {
      ErrorMessage error = (ErrorMessage)response;
      handled: {
        if (error.isSuccess()) {
          this.logger.debug(s[3]);
          this.callback.onCompleted();
          if (!Config.controlFlag) {
            break handled;
          }
        }
        this.logger.error(s[2]);
        this.callback.onFailure(error.getErrorCode());
      }
      return Boolean.valueOf(error.isSuccess());
    }if ((response instanceof ErrorMessage2))
    {
      this.logger.debug(s[0]);
      this.callback.onFailure(68);
      return Boolean.valueOf(false);
    }

    this.logger.error(s[1]);
    this.callback.onFailure(28);

    return Boolean.valueOf(false);
  }

  /**
   * Only logs and returns false; nothing is cancelled.
   */
  @Override
  public boolean stop()
  {
    this.logger.debug(s[4]);
    return false;
  }

  /**
   * runOperation reads this when it builds the request, so a change made before then affects that
   * run.
   */
  public BtsMessage.MessageTarget getDestination() {
    return this.destination;
  }

  public void setDestination(BtsMessage.MessageTarget destination) {
    this.destination = destination;
  }

  /**
   * Each entry is XORed with a five-character repeating key and stored at the same index of s.
   */
  static
  {
    // XOR-decodes the log and exception message texts
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
        case 0:
          key = 20;
          break;
        case 1:
          key = 32;
          break;
        case 2:
          key = 84;
          break;
        case 3:
          key = 10;
          break;
        default:
          key = 53;
        }
        chars[i] = (char)(chars[i] ^ key);
      }
      decoded[n] = new String(chars).intern();
    }
    s = decoded;
  }

  private static final String[] s;
}
