/*
 * Starts a FileUploadScenario's verify() on a background task and returns its value as the task
 * result; the listener reaches the caller only through the upload scenario.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Software scenario: has the BTS create its software scenario and tells the listener how it went
 * (the upload scenario's verify()).
 */
public class SoftwareScenario implements Scenario
{
    private final FileUploadScenario scenario;

    public SoftwareScenario(BtsConnection connection, FileTransferListener2 listener, BtsMessage.MessageTarget target)
    {
        // Built with null and false as the third and fourth arguments, the same as
        // SoftwareLoadScenario.
        scenario = new FileUploadScenario(connection, listener, null, false, target);
    }

    @Override
    public void start()
    {
        // start() returns at once, and each call starts another task on the same upload scenario.
        new BackgroundTask()
        {
            @Override
            protected Object execute()
            {
                return scenario.verify();
            }
        }.start();
    }
}
