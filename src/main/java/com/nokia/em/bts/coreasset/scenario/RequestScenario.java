/*
 * Runs a one-shot request and reply exchange with the BTS on a background task. A subclass
 * supplies the request through createRequest and receives the outcome through finished. start
 * launches the task only once, and send turns the reply into an int.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * A scenario that sends one request to the BTS in a background task and tells how the BTS answered:
 * 0 for success, else the BTS's error code, 68 when the BTS is busy, 85 in snapshot mode and 28 for
 * any other answer or none.
 */
public abstract class RequestScenario implements Scenario {
    private final BtsConnection connection;
    /**
     * Read and set only inside the synchronized start and never reset, so each instance runs at
     * most once and a second start throws.
     */
    private boolean started = false;

    protected RequestScenario(BtsConnection connection) {
        this.connection = connection;
    }

    /** The request to send in the BTS scenario given. */
    protected abstract BtsMessage createRequest(int scenarioId);

    /** Reports the result: 0 for success, an error code otherwise. */
    protected abstract void finished(int result);

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException("Scenario already started");
        }
        started = true;
        new BackgroundTask() {
            @Override
            protected Object execute() {
                // finished runs on the background task's thread, not the caller's. If send throws,
                // finished is never called.
                finished(send());
                return null;
            }
        }.start();
    }

    private int send() {
        // This is checked before createScenario, so in snapshot mode no scenario id is allocated
        // and none needs deleting.
        if (BtsFactory.isSnapshotMode()) {
            return 85;
        }
        int scenarioId = connection.createScenario();
        try {
            connection.sendToBTS(createRequest(scenarioId));
            BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
            // ErrorMessage2 is tested first, so a reply that is an instance of both types gives 68
            // rather than its error code. A null reply fails both tests and gives 28.
            if (reply instanceof ErrorMessage2) {
                return 68;
            }
            return reply instanceof ErrorMessage ? ((ErrorMessage) reply).getErrorCode() : 28;
        } finally {
            // The scenario id is released even when sending or receiving throws.
            connection.deleteScenario(scenarioId);
        }
    }
}
