/*
 * Runs at most once. start spawns a background task that, outside snapshot mode, creates a
 * scenario on the connection and sends the creation message naming the test list. It waits up to
 * 200 s for the reply, then passes either the tests or a failure code to the BtsCaseData. The
 * scenario id is deleted once the reply, or its absence, has been handled.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.BtsTestListMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Reads the list of test cases from the BTS, in the background, and hands it to the {@link BtsCaseData}.
 */
public class BtsCaseScenario implements Scenario {

    private final BtsConnection connection;

    private final BtsCaseData data;

    private final MessageTarget target;

    private boolean started = false;

    public BtsCaseScenario(BtsConnection connection, BtsCaseData data, MessageTarget target) {
        this.connection = connection;
        this.data = data;
        this.target = target;
    }

    @Override
    public void start() {
        // A second start throws instead of sending a second request.
        if (started) {
            throw new IllegalStateException("already started");
        }
        started = true;
        new BackgroundTask() {
            @Override
            protected Object execute() {
                readCases();
                return null;
            }
        }.start();
    }

    private void readCases() {
        // In snapshot mode nothing is sent and no scenario id is allocated; the data only receives
        // status 85.
        if (BtsFactory.isSnapshotMode()) {
            data.setStatus(85);
            return;
        }
        int scenarioId = connection.createScenario();
        connection.sendToBTS(new CreateScenarioMessage2(scenarioId, data.getName(), target));
        // Blocks this background thread for up to 200000 ms. Anything other than a test list,
        // including no message at all, is treated as failure below.
        BtsMessage message = connection.receiveFromBTS(scenarioId, 200000L);
        if (message instanceof BtsTestListMessage) {
            data.setTests(((BtsTestListMessage) message).getTests());
        } else {
            // An ErrorMessage2 becomes 68. Any other reply becomes 28, and so does a null message,
            // since instanceof is false for null.
            data.setStatus(message instanceof ErrorMessage2 ? 68 : 28);
        }
        // Runs on both the success and failure paths, but never in snapshot mode, where no id was
        // created.
        connection.deleteScenario(scenarioId);
    }
}
