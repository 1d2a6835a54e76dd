/*
 * Sends a file transfer request on a new scenario and waits for the final reply, while a
 * ResponseListener timer is restarted on each status or progress message. Progress values go to
 * the callback's onProgress. A CoreAssetCodeMessage with type code 36 is reported as completed,
 * and any other type code is reported as a failure with that code. ErrorMessage2 or null gives
 * failure 68 with 94. Any other reply gives failure 28. Every path that creates a scenario deletes
 * it.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetValueMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.FileTransferStatus;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;

class TimedFileOperationTask extends BackgroundTask
{
  final FileTransferOperation operation;

  TimedFileOperationTask(FileTransferOperation operation)
  {
    this.operation = operation;
  }

  /**
   * Snapshot mode reports failure 85, sends nothing and returns true.
   */
  protected Object execute() {
    boolean flag = Config.controlFlag;
    if (BtsFactory.isSnapshotMode()) {
      this.operation.logger.debug(s[3]);
      this.operation.callback.onFailure(85, -1, "");
      return Boolean.valueOf(true);
    }

    int scenarioId = this.operation.connection.createScenario();

    FileTransferRequest request = new FileTransferRequest(scenarioId, this.operation.fileNames, this.operation.operationCode);

    this.operation.connection.sendToBTS(request);

    // A single listener instance is scheduled, cancelled and rescheduled throughout the wait; it
    // holds this task and the scenario id.
    ResponseListener timedListener = new ResponseListener(this, scenarioId);

    rescheduleListener(timedListener);

    BtsMessage response = null;
    // status and progress messages restart the timeout; anything else ends the wait
    while (true)
    {
      response = this.operation.connection.receiveFromBTS(scenarioId);

      // Status messages restart the timer, so the wait keeps going for as long as the BTS sends
      // them.
      if ((response instanceof FileTransferStatus)) {
        rescheduleListener(timedListener);

        if (!flag) continue;
      }

      // Any reply that is neither status nor progress, including null, becomes the final reply.
      if (!(response instanceof CoreAssetValueMessage)) {
        break;
      }
      CoreAssetValueMessage progressMsg = (CoreAssetValueMessage)response;
      this.operation.callback.onProgress(progressMsg.getValue());
      rescheduleListener(timedListener);

      if (flag) break;
    }

    // Cancelled once the final reply is in hand, so the timer does not fire after the wait has
    // ended.
    TimerService.getInstance().cancel(timedListener);

    if ((response instanceof CoreAssetCodeMessage)) {
      this.operation.connection.deleteScenario(scenarioId);
      CoreAssetCodeMessage codeMessage = (CoreAssetCodeMessage)response;

      int code = codeMessage.getTypeCode();
      // Type 36 is the only success code; its subtype and name are passed to onCompleted.
      if (code == 36) {
        this.operation.logger.debug(s[2]);
        this.operation.callback.onCompleted(codeMessage.getSubtypeCode(), codeMessage.getName());

        return Boolean.valueOf(true);
      }
      this.operation.logger.debug(s[1] + code);
      this.operation.callback.onFailure(code, codeMessage.getSubtypeCode(), codeMessage.getName());
      return Boolean.valueOf(false); }
    // Non-null replies other than ErrorMessage2 are unexpected and give code 28 with a null
    // result.
    if ((response != null) && (!(response instanceof ErrorMessage2))) {
      this.operation.connection.deleteScenario(scenarioId);
      this.operation.logger.error(s[0]);
      this.operation.callback.onFailure(28, -1, "");
      return null;
    }

    this.operation.connection.deleteScenario(scenarioId);
    this.operation.logger.debug(s[4]);
    this.operation.callback.onFailure(68, 94, "");
    return Boolean.valueOf(false);
  }

  /**
   * Cancelling first keeps at most one pending schedule of the listener, so each call restarts the
   * delay from zero.
   */
  private void rescheduleListener(ActionListener timedListener)
  {
    TimerService.getInstance().cancel(timedListener);
    TimerService.getInstance().schedule(timedListener, this.operation.delayMillis);
  }

  /**
   * Each entry is XORed with a key that repeats every five characters and stored at the same index
   * of s.
   */
  static
  {
    // XOR-decodes the log message texts
    String[] encoded = { "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
        case 0:
          key = 81;
          break;
        case 1:
          key = 27;
          break;
        case 2:
          key = 89;
          break;
        case 3:
          key = 22;
          break;
        default:
          key = 118;
        }
        chars[i] = (char)(chars[i] ^ key);
      }
      decoded[n] = new String(chars).intern();
    }
    s = decoded;
  }

  private static final String[] s;
}
