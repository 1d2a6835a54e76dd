/*
 * Wraps a FileUploadScenario built with null and false as its third and fourth arguments and
 * drives it from a background task. start() runs awaitReady() off the caller's thread. The
 * listener is told the load was cancelled only when the upload scenario's aborted flag is set
 * afterwards, and the task returns that flag.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Software load scenario: asks the BTS to abort its software load (the upload scenario's awaitReady()),
 * waits up to a minute for its answer and tells the listener that the load was cancelled, or of a refusal.
 */
public class SoftwareLoadScenario implements Scenario
{
    private final FileUploadScenario scenario;
    private final FileTransferListener2 listener;

    public SoftwareLoadScenario(BtsConnection connection, FileTransferListener2 listener, BtsMessage.MessageTarget target)
    {
        // The same listener goes to the upload scenario and is kept here for the cancelled() call.
        scenario = new FileUploadScenario(connection, listener, null, false, target);
        this.listener = listener;
    }

    @Override
    public void start()
    {
        new BackgroundTask()
        {
            @Override
            protected Object execute()
            {
                scenario.awaitReady();
                if (scenario.aborted)
                {
                    listener.cancelled();
                }
                return scenario.aborted;
            }
        }.start();
    }
}
