/*
 * Runs one test scenario on its own thread. start() refuses a second call and hands runTest() to a
 * BackgroundTask. That task creates the scenario through the connection and waits for one answer.
 * It then either tells the callback and starts the runner, or reports a code and deletes the
 * scenario. The runner supplies the scenario's id and name, and the callback hears the outcome.
 * The task result is true only when the runner was started or snapshot mode was reported.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileReadyMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Creates the test scenario of a {@link BtsTestRunner} on the BTS and then lets the runner handle it, in the
 * background; the caller sends the test's commands through {@link BtsTestRunner#sendAndWait(String)}.
 */
public class BtsTestStarter implements Scenario {

    private final BtsConnection connection;

    private final BtsTestCallback callback;

    private final BtsTestRunner runner;

    private final MessageTarget target;

    /**
     * Set by the first start() and never reset, so each instance runs at most once.
     */
    private boolean started = false;

    public BtsTestStarter(BtsConnection connection, BtsTestCallback callback, BtsTestRunner runner,
            MessageTarget target) {
        this.connection = connection;
        this.callback = callback;
        this.runner = runner;
        this.target = target;
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException("already started");
        }
        started = true;
        new BackgroundTask() {
            @Override
            protected Object execute() {
                return runTest();
            }
        }.start();
    }

    private boolean runTest() {
        // In snapshot mode nothing is sent to the BTS: the callback gets 85 and the task still
        // returns true.
        if (BtsFactory.isSnapshotMode()) {
            callback.report(85);
            return true;
        }
        int scenarioId = runner.getScenarioId();
        connection.sendToBTS(new CreateScenarioMessage2(scenarioId, runner.getScenarioName(), target));
        // Only one answer is awaited for this scenario id. Anything other than a FileReadyMessage
        // with result 34 takes the failure path below, including a null answer.
        BtsMessage message = connection.receiveFromBTS(scenarioId, 200000L);
        // This is the only path that leaves the scenario in place. The callback is told before
        // run() starts.
        if (message instanceof FileReadyMessage && ((FileReadyMessage) message).getResult() == 34) {
            callback.start();
            runner.run();
            return true;
        }
        if (message instanceof FileReadyMessage) {
            callback.report(((FileReadyMessage) message).getResult());
        } else {
            // An ErrorMessage2 is reported as 68, and any other answer or none as 28. For example,
            // a FileReadyMessage with result 39 is reported as 39 by the branch above.
            callback.report(message instanceof ErrorMessage2 ? 68 : 28);
        }
        // Deleted only after the callback has heard the code.
        connection.deleteScenario(scenarioId);
        return false;
    }
}
