/*
 * Sets the remote self test up on the BTS on a background task and reports either the offered test
 * items or a status code to the caller's request. start() runs setUp off the caller's thread.
 * setUp opens a scenario, sends the setup message, waits for the answer, deletes the scenario and
 * then reports.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.CoreAssetMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioSetupMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;

/**
 * Sets the remote self test up on the BTS and tells the caller's request the test items the BTS offers.
 */
public class RemoteSelfTestStarter implements Scenario {
    private final BtsConnection connection;
    private final RemoteSelfTestRequest request;
    private boolean running;

    public RemoteSelfTestStarter(BtsConnection connection, RemoteSelfTestRequest request) {
        this.connection = connection;
        this.request = request;
    }

    @Override
    public void start() {
        // A second start while a task is running throws; cleanup clears the flag when the task
        // ends, so the scenario can be started again.
        if (running)
            throw new IllegalStateException();
        running = true;
        new BackgroundTask() {
            protected Object execute() {
                return setUp();
            }

            @Override
            protected void cleanup() {
                running = false;
            }
        }.start();
    }

    Object setUp() {
        int scenarioId = connection.createScenario();
        connection.sendToBTS(new ScenarioSetupMessage(scenarioId));
        // Waits up to 300000 ms (five minutes) for an answer to this scenario id.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 5 * 60 * 1000);
        // The scenario is deleted before the answer is judged, so it is freed on every path.
        connection.deleteScenario(scenarioId);
        if (!(response instanceof CoreAssetMessage3)) {
            // ErrorMessage2 maps to 1 (BTS busy); any other answer, null included, maps to 2
            // (unexpected).
            request.reportStatus(response instanceof ErrorMessage2 ? 1 : 2);
            return false;
        }
        List items = ((CoreAssetMessage3) response).getItems();
        if (items.isEmpty())
            request.reportStatus(3);
        else
            request.reportItems(items);
        // True only when items were reported; an empty list has already been reported as status 3.
        return !items.isEmpty();
    }
}
