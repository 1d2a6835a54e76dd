/*
 * Fetches stored self test results on a background thread: fetch creates a short-lived BTS
 * scenario only for the file list request, then downloads and parses each listed file, reporting
 * each parsed result and finally reportFinished. A failure before the download loop ends the run
 * with a single reportStatus call and no reportFinished.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileUtil;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Asks the BTS for the self test result file named, fetches the files it lists, and tells the caller's
 * request the result each holds (XmlScenarioParser), then that all are reported.
 */
public class RemoteSelfTestFileScenario implements Scenario {
    private final BtsConnection connection;
    private final RemoteSelfTestFileRequest request;
    private final String fileName;
    private final Logger logger = Logger.getLogger(RemoteSelfTestFileScenario.class);
    private boolean running;

    public RemoteSelfTestFileScenario(BtsConnection connection, RemoteSelfTestFileRequest request, String fileName) {
        this.connection = connection;
        this.request = request;
        this.fileName = fileName;
    }

    @Override
    public void start() {
        // running is cleared by the task's cleanup, so a new start is refused only while a fetch
        // is under way.
        if (running)
            throw new IllegalStateException();
        running = true;
        new BackgroundTask() {
            protected Object execute() {
                return fetch();
            }

            @Override
            protected void cleanup() {
                running = false;
            }
        }.start();
    }

    Object fetch() {
        int scenarioId = connection.createScenario();
        connection.sendToBTS(TechLogFileUtil.createFileListRequest(scenarioId, fileName));
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        // The scenario is deleted as soon as the one reply arrives; the downloads below work from
        // each FileInfo, not from the scenario.
        connection.deleteScenario(scenarioId);
        if (!(response instanceof FileListResponse)) {
            // ErrorMessage2 gives 1; no reply (null) or any other message gives 2.
            request.reportStatus(response instanceof ErrorMessage2 ? 1 : 2);
            return false;
        }
        FileListResponse list = (FileListResponse) response;
        // Only status 36 or -1 is accepted; any other gives 28.
        if (list.getStatus() != 36 && list.getStatus() != -1) {
            request.reportStatus(28);
            return false;
        }
        for (FileInfo info : list.getFiles()) {
            try {
                FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
                transfer.setFileInfo(info);
                // The download has no progress listener, and a null parse result is skipped
                // without a report.
                ScenarioXmlResult result = new XmlScenarioParser().parseFile(transfer.download(null));
                if (result != null)
                    request.reportResult(result.getName(), result.getMessage());
            } catch (FileTransferException e) {
                // A failed download is logged and the loop goes on with the next file, so
                // reportFinished still follows.
                logger.error(info.getPath(), e);
            }
        }
        request.reportFinished();
        return true;
    }
}
