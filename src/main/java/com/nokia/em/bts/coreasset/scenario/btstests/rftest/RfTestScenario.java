/*
 * Runs an RF test once on a background task, and start() refuses a second call. runTest() gets a
 * scenario id, sends the serialized steps, waits for the BTS's answers and gives the listener one
 * outcome. A FileReadyMessage with result 34 counts as an acknowledgement, and a second answer is
 * then awaited. Only a ResultCodeMessage reaches onResult(); every other ending reaches onError().
 * Outside snapshot mode the scenario is then deleted.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileReadyMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs an RF test on the BTS, in the background: creates the test scenario named after the params type with
 * its steps in xml, and reports the test's result to the listener.
 */
public class RfTestScenario implements Scenario {

    private final BtsConnection connection;

    private final RfTestListener callback;

    private final RfTestListener.ParamsType paramsType;

    private final List<ScenarioStep> steps;

    private boolean started = false;

    public RfTestScenario(BtsConnection connection, RfTestListener callback, RfTestListener.ParamsType paramsType,
            List<RfTestData> data) {
        this.connection = connection;
        this.callback = callback;
        this.paramsType = paramsType;
        // Copied into a new list, so later changes to the caller's list do not reach the steps
        // sent. The RfTestData elements fit as ScenarioStep because RfTestData extends it.
        this.steps = new ArrayList<ScenarioStep>(data);
    }

    public RfTestScenario(BtsConnection connection, RfTestListener callback, RfTestListener.ParamsType paramsType,
            RfTestData data) {
        // A single step becomes a one-element list, which the other constructor then copies.
        this(connection, callback, paramsType, Collections.singletonList(data));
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
                runTest();
                return null;
            }
        }.start();
    }

    private void runTest() {
        // Snapshot mode reports 85 through onError() without creating or deleting a scenario.
        if (BtsFactory.isSnapshotMode()) {
            callback.onError(85);
            return;
        }
        // A fresh id from the connection; every later message, both waits and the final delete use
        // it.
        int scenarioId = connection.createScenario();
        connection.sendToBTS(new CreateScenarioMessage2(scenarioId, paramsType.name(),
                XmlFormatter.serializeSteps(steps), MessageTarget.BTS));
        // Both waits use the same 200000L bound and this scenario id.
        BtsMessage message = connection.receiveFromBTS(scenarioId, 200000L);
        // For example: FileReady(34) then ResultCode(7) gives onResult(7), and FileReady(34) twice
        // gives onError(34). FileReady(39) alone gives onError(39), and a null answer gives
        // onError(28).
        if (message instanceof FileReadyMessage && ((FileReadyMessage) message).getResult() == 34) {
            message = connection.receiveFromBTS(scenarioId, 200000L);
        }
        if (message instanceof ResultCodeMessage) {
            callback.onResult(((ResultCodeMessage) message).getCode());
        } else if (message instanceof FileReadyMessage) {
            callback.onError(((FileReadyMessage) message).getResult());
        } else {
            // An ErrorMessage2 becomes 68; anything else, including no answer, becomes 28.
            callback.onError(message instanceof ErrorMessage2 ? 68 : 28);
        }
        // Reached on every path after the snapshot check, so the scenario is deleted whatever the
        // listener was told.
        connection.deleteScenario(scenarioId);
    }
}
