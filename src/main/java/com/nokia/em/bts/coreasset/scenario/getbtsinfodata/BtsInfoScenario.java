/*
 * Runs one BTS info request on a background task: it sends the request, waits up to 60 seconds for
 * an answer (reading once more after a success acknowledgement), checks the code flag, optionally
 * downloads the named file and reports one outcome to the callback. The running flag blocks a
 * second start until the task's cleanup clears it.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

/**
 * Asks the BTS for its info data; when its answer (GetBtsInfoDataMessage) holds the expected code, fetches
 * the info data file it names and tells the caller's callback the info text and the file.
 */
public class BtsInfoScenario implements Scenario
{
    private final BtsConnection connection;
    private final BtsInfoRequest request;
    private final BtsInfoCallback callback;
    /**
     * True from start until the background task's cleanup runs; it keeps one instance from running
     * two requests at once.
     */
    private boolean running;

    public BtsInfoScenario(BtsConnection connection, BtsInfoRequest request, BtsInfoCallback callback)
    {
        this.connection = connection;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void start()
    {
        // A second start before cleanup throws rather than queueing another request.
        if (running)
            throw new IllegalStateException();
        running = true;
        new BackgroundTask()
        {
            protected Object execute()
            {
                return readInfoData();
            }

            @Override
            protected void cleanup()
            {
                running = false;
            }
        }.start();
    }

    Object readInfoData()
    {
        // In snapshot mode nothing is sent and no scenario id is created; the caller gets code 85.
        if (BtsFactory.isSnapshotMode())
        {
            callback.onFailure(85);
            return false;
        }
        int scenarioId = connection.createScenario();
        connection.sendToBTS(new com.nokia.em.bts.rp.master.message.BtsInfoRequest(scenarioId, request.getTarget()));
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        // An ErrorMessage that reports success is only an acknowledgement, so one more wait of up
        // to 60 seconds reads the real answer.
        if (response instanceof ErrorMessage && ((ErrorMessage) response).isSuccess())
            response = connection.receiveFromBTS(scenarioId, 60000L);
        // The scenario is deleted once, after the last receive and before the answer is inspected,
        // so no later path needs to delete it.
        connection.deleteScenario(scenarioId);
        if (!(response instanceof GetBtsInfoDataMessage))
        {
            // The failure code is chosen this way: an ErrorMessage carries its own code, an
            // ErrorMessage2 maps to 68, and anything else, including null, maps to 28.
            callback.onFailure(response instanceof ErrorMessage ? ((ErrorMessage) response).getErrorCode()
                    : response instanceof ErrorMessage2 ? 68 : 28);
            return false;
        }
        GetBtsInfoDataMessage info = (GetBtsInfoDataMessage) response;
        // An answer without the expected code flag is refused with 37 before any download.
        if (!info.isFlagSet())
        {
            callback.onFailure(37);
            return false;
        }
        File file = null;
        // Without transfer info the caller gets a null file; the request's target path is passed
        // through unchanged, null included.
        if (info.getTransferInfo() != null)
        {
            FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
            transfer.setFileInfo(info.getTransferInfo());
            transfer.setTargetPath(request.getTargetPath());
            try
            {
                file = transfer.download(null);
            }
            catch (FileTransferException e)
            {
                // A failed download reports the exception's own code and skips onInfoData.
                callback.onFailure(e.getCode());
                return false;
            }
        }
        callback.onInfoData(info.getNodeText(), file);
        return true;
    }
}
