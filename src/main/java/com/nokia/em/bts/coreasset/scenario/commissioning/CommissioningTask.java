/*
 * Runs the commissioning exchange on a background task: create a scenario on the connection, send
 * a BtsInfoRequest to the scenario's target, and read the reply under the same scenario number. An
 * ErrorMessage with success status is taken as an acceptance, and the next reply is read in its
 * place. A failure status is reported with its error code. A BtsInfoResponse sets the BTS id and
 * then starts, for each listed file, a transfer followed by a file list request. Every path that
 * creates a scenario also deletes it.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Iterator;
import java.util.List;

class CommissioningTask extends BackgroundTask
{
  final CommissioningScenario scenario;

  CommissioningTask(CommissioningScenario scenario)
  {
    this.scenario = scenario;
  }

  /**
   * Returns true in snapshot mode and after the file loop, false after a failed ErrorMessage, and
   * null when the file list is empty or the reply is unexpected.
   */
  protected Object execute()
  {
    int failures = CommissioningScenario.failureCount;
    // In snapshot mode the BTS is never contacted; failure code 85 is reported, yet true is
    // returned.
    if (BtsFactory.isSnapshotMode()) {
      this.scenario.logger.debug(s[1]);
      this.scenario.callback.onFailure(85);
      return Boolean.valueOf(true);
    }

    // The number ties the request to its reply, because receiveFromBTS reads by scenario number.
    int scenarioNumber = this.scenario.connection.createScenario();

    BtsInfoRequest infoRequest = new BtsInfoRequest(scenarioNumber, this.scenario.destination);
    this.scenario.connection.sendToBTS(infoRequest);

    BtsMessage response = this.scenario.connection.receiveFromBTS(scenarioNumber);
    if ((response instanceof ErrorMessage)) {
      ErrorMessage errMsg = (ErrorMessage)response;
      accepted: {
        if (errMsg.isSuccess()) {
          // the actual reply follows the acceptance
          response = this.scenario.connection.receiveFromBTS(scenarioNumber);
          if (failures == 0) {
            break accepted;
          }
        }
        // Reached for a failure status; the scenario is deleted before the error code is logged
        // and reported.
        this.scenario.connection.deleteScenario(scenarioNumber);
        this.scenario.logger.debug(s[0] + errMsg.getErrorCode());
        this.scenario.callback.onFailure(errMsg.getErrorCode());
        return Boolean.valueOf(false);
      }
    }

    if ((response instanceof BtsInfoResponse)) {
      // The scenario is deleted before the file loop, although each FileListRequest below still
      // carries its number.
      this.scenario.connection.deleteScenario(scenarioNumber);
      BtsInfoResponse infoResp = (BtsInfoResponse)response;
      this.scenario.connection.setBTSId(infoResp.getBtsId());

      List files = infoResp.getFiles();
      // A null or empty list skips all transfers, reports onCompleted and returns null.
      if ((files != null) && (files.size() > 0)) {
        // Only the first listed file is stored in ScenarioFiles.
        ScenarioFiles.setFileInfo((FileInfo)files.get(0));

        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
          FileInfo file = (FileInfo)iterator.next();
          FileTransfer transfer = this.scenario.connection.getFileTransferFactory().createFileTransfer();
          transfer.setFile(file);

          try {
            // The name is queued before start so that it is already in the queue when the
            // listener's events arrive. If start throws, the name is removed by value and reported
            // as failed here instead.
            this.scenario.pendingFileNames.add(file.getName());

            CommissioningScenario.FileTransferCallback listener = this.scenario.new FileTransferCallback();

            transfer.start(listener);
          }
          catch (FileTransferException e) {
            this.scenario.pendingFileNames.remove(file.getName());
            this.scenario.callback.onFileFailed(file.getName());
          }

          // Sent for every file, whether or not its transfer started.
          FileListRequest fileRequest = new FileListRequest(scenarioNumber, new String[] { file.getName() });
          this.scenario.connection.sendToBTS(fileRequest);
        }

        // Reports completion once every transfer has been started; per-file results arrive later
        // through the listener.
        this.scenario.callback.onCompleted();
        return Boolean.valueOf(true);
      }

      this.scenario.callback.onCompleted();

      return null;
    }
    // Any reply other than an ErrorMessage or an info response ends here with code 28, after
    // deleting the scenario.
    this.scenario.connection.deleteScenario(scenarioNumber);
    this.scenario.logger.error(s[2]);
    this.scenario.callback.onFailure(28);
    if (BtsFactory.factoryCallCount != 0) {
      CommissioningScenario.failureCount += 1;
    }
    return null;
  }

  /**
   * Each entry of the encoded array is XORed with a key that repeats every five characters and is
   * stored at the same index of s.
   */
  static
  {
    // XOR-decodes the log message texts
    String[] encoded = { "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
        case 0:
          key = 112;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 22;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 7;
        }
        chars[i] = (char)(chars[i] ^ key);
      }
      decoded[n] = new String(chars).intern();
    }
    s = decoded;
  }

  private static final String[] s;
}
