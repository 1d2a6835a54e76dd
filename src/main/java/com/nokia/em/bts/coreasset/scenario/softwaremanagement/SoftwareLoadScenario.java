package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Software load scenario: has the BTS create its software scenario, waits up to a minute for its
 * answer and tells the listener of a refusal (the upload scenario's awaitReady()).
 */
public class SoftwareLoadScenario implements Scenario
{
    private final FileUploadScenario scenario;

    public SoftwareLoadScenario(BtsConnection connection, FileTransferListener2 listener, BtsMessage.MessageTarget target)
    {
        scenario = new FileUploadScenario(connection, listener, null, false, target);
    }

    @Override
    public void start()
    {
        new BackgroundTask()
        {
            @Override
            protected Object execute()
            {
                return scenario.awaitReady();
            }
        }.start();
    }
}
