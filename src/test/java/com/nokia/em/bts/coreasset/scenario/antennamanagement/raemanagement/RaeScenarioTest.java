/*
 * Tests the RAE scenarios (create, step, operation, dual and query) against a StandInBts, checking
 * the request fields sent and the listener call that results. Most scenarios report through a
 * Calls recorder, but the create scenario writes its outcome into a RaeConfig, so the test polls
 * that object instead. A table of answer lists drives the failure cases, with one fresh BTS per
 * row. The last test stops a command before it is answered and then reuses the same scenario
 * object for a second run.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.AntennaMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetSettings;
import com.nokia.em.bts.coreasset.message.RaeCreateRequest;
import com.nokia.em.bts.coreasset.message.RaeDualRequest;
import com.nokia.em.bts.coreasset.message.RaeOperationRequest;
import com.nokia.em.bts.coreasset.message.RaeQueryResult;
import com.nokia.em.bts.coreasset.message.RaeStepRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.message.AbortMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class RaeScenarioTest {
    private final Calls calls = new Calls();
    private final RaeOperationListener listener = calls.of(RaeOperationListener.class);
    private final RaeQueryListener queries = calls.of(RaeQueryListener.class);

    /** The RAE's answer; its type names are hidden, blank in this copy, so "" is the valid type. */
    private static AntennaMessage rae(String type, String name) {
        // The four zeros and the BTS target are fixed; the tests vary only the antenna's type and
        // name.
        AntennaMessage m = new AntennaMessage(0, 0, 0, 0, BtsMessage.MessageTarget.BTS);
        m.getAntenna().setType(type);
        m.getAntenna().setName(name);
        return m;
    }

    /** A BTS that answers each request with the answers given (offline if none). */
    private static Scenario2 bts(BtsMessage... answers) {
        // One handler answers every request type with the same list, and an empty list leaves the
        // connection offline.
        StandInBts bts = StandInBts.open().on(BtsMessage.class, m -> List.of(answers));
        bts.connection.setOnline(answers.length > 0);
        return bts.scenarios();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, and returns quietly on timeout
     * so that the next assertion reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void raeCommandsReachTheBtsAndReportItsAnswer() throws Exception {
        RaeQueryResult result = new RaeQueryResult(0, StandInBts.node("rae"));
        // Every request gets code 0 and a RAE with the blank type, while the CoreAssetSettings
        // query gets code 0 followed by the result node.
        StandInBts bts = StandInBts.open().on(BtsMessage.class, m -> List.of(new ErrorMessage(0, 0), rae("", "rae-1")))
                .on(CoreAssetSettings.class, m -> List.of(new ErrorMessage(0, 0), result));
        Scenario2 s = bts.scenarios();
        RaeConfig config = new RaeConfig();
        s.createRaeCreateScenario(config, 5).start();
        assertEquals(5, bts.next(RaeCreateRequest.class).getRaeId());
        // The create scenario reports into config rather than through calls, so the test polls
        // until the status leaves -1.
        await(() -> config.getStatus() != -1);
        assertEquals(0, config.getStatus());

        s.createRaeStepScenario(calls.of(RaeStepListener.class), 3, RaeOperation.TILT).start();
        RaeStepRequest step = bts.next(RaeStepRequest.class);
        assertEquals(3, step.getSteps());
        assertEquals(RaeOperation.TILT, step.getOperation());
        assertArrayEquals(new Object[] {"onSuccess"}, calls.next());
        s.createRaeOperationScenario(listener, 2, RaeOperation.AZIMUTH, RaeDirection.DECREASE).start();
        RaeOperationRequest operation = bts.next(RaeOperationRequest.class);
        assertEquals(2, operation.getIfindex());
        assertEquals(RaeOperation.AZIMUTH, operation.getOperation());
        assertEquals(RaeDirection.DECREASE, operation.getDirection());
        assertArrayEquals(new Object[] {"onSuccess"}, calls.next());
        RaeTarget first = new RaeTarget(1, 2f);
        RaeTarget second = new RaeTarget(3, 4f);
        s.createRaeDualScenario(calls.of(RaeDualListener.class), 4, RaeOperation.TILT, first, second).start();
        RaeDualRequest dual = bts.next(RaeDualRequest.class);
        assertEquals(4, dual.getIfindex());
        // Both targets reach the request as the very same objects that were passed in.
        assertSame(first, dual.getFirst());
        assertSame(second, dual.getSecond());
        assertArrayEquals(new Object[] {"onSuccess"}, calls.next());

        s.createRaeQueryScenario(queries, 6).start();
        assertEquals(6, bts.next(CoreAssetSettings.class).getAntennaId());
        // The query listener receives the result message object itself.
        assertArrayEquals(new Object[] {"onResult", result}, calls.next());
    }

    @Test
    public void failuresReachTheListenerWithTheirCode() throws Exception {
        // Each row pairs the expected call with the answers: a non-blank type gives onFailure with
        // -1 and the RAE name, a reject after acknowledgement gives 28, an AbortMessage gives 68,
        // and no answers (offline) gives 87.
        Object[][] cases = {
            {new Object[] {"onBtsError", 12}, new BtsMessage[] {new ErrorMessage(0, 12)}},
            {new Object[] {"onFailure", -1, "jammed"}, new BtsMessage[] {new ErrorMessage(0, 0), rae("x", "jammed")}},
            {new Object[] {"onError", 28}, new BtsMessage[] {new ErrorMessage(0, 0), new RejectMessage(0)}},
            {new Object[] {"onError", 68}, new BtsMessage[] {new AbortMessage(0)}},
            {new Object[] {"onError", 28}, new BtsMessage[] {new RejectMessage(0)}},
            {new Object[] {"onError", 87}, new BtsMessage[0]}};
        for (Object[] c : cases) {
            // Each row gets a fresh BTS, so handlers and online state never carry over from one
            // row to the next.
            bts((BtsMessage[]) c[1]).createRaeOperationScenario(listener, 2, RaeOperation.TILT, RaeDirection.INCREASE).start();
            assertArrayEquals((Object[]) c[0], calls.next());
        }
        // The query scenario maps these answers to onBtsError and onError with the same codes as
        // the operation scenario.
        bts(new ErrorMessage(0, 12)).createRaeQueryScenario(queries, 6).start();
        assertArrayEquals(new Object[] {"onBtsError", 12}, calls.next());
        bts(new ErrorMessage(0, 0), new RejectMessage(0)).createRaeQueryScenario(queries, 6).start();
        assertArrayEquals(new Object[] {"onError", 28}, calls.next());
        bts(new AbortMessage(0)).createRaeQueryScenario(queries, 6).start();
        assertArrayEquals(new Object[] {"onError", 68}, calls.next());
        bts(new RejectMessage(0)).createRaeQueryScenario(queries, 6).start();
        assertArrayEquals(new Object[] {"onError", 28}, calls.next());
        // Snapshot mode makes a code 0 answer report 85; the property is cleared in finally
        // because it is JVM-wide.
        System.setProperty("master.snapshot", "true");
        try {
            bts(new ErrorMessage(0, 0)).createRaeOperationScenario(listener, 2, RaeOperation.TILT, RaeDirection.INCREASE).start();
            assertArrayEquals(new Object[] {"onError", 85}, calls.next());
            bts(new ErrorMessage(0, 0)).createRaeQueryScenario(queries, 6).start();
            assertArrayEquals(new Object[] {"onError", 85}, calls.next());
        } finally {
            System.clearProperty("master.snapshot");
        }
    }

    @Test
    public void stoppedCommandTellsNothingAndRunsAgain() throws Exception {
        // No handler is registered, so nothing answers the first request and the scenario is still
        // waiting when it is stopped.
        StandInBts bts = StandInBts.open();
        RaeCreateScenario scenario = (RaeCreateScenario) bts.scenarios()
                .createRaeOperationScenario(listener, 2, RaeOperation.TILT, RaeDirection.INCREASE);
        scenario.start();
        bts.next(RaeOperationRequest.class);
        scenario.stop();
        // start is called again only after the started field reads false.
        await(() -> !scenario.started);
        bts.on(RaeOperationRequest.class, m -> List.of(new ErrorMessage(0, 9)));
        // The restart sends a new request, now answered with code 9; the first recorded call is
        // onBtsError 9, so the stopped run told the listener nothing.
        scenario.start();
        assertArrayEquals(new Object[] {"onBtsError", 9}, calls.next());
    }
}
