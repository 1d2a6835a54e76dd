/*
 * Runs the backhaul parameter scenarios against a StandInBts and checks which listener callback
 * each one produces. The StandInBts handlers choose the answer for each request type. One Calls
 * recorder supplies the listener, so read and write both return the next recorded call as an
 * array: the callback name, then its arguments. The tests cover a read-then-write round trip, the
 * number of retries while the BTS keeps answering with ErrorMessage2, and how error codes,
 * snapshot mode and an offline connection reach the listener.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class BackhaulScenarioTest {

    private final Calls calls = new Calls();
    private final BackhaulListener listener = calls.of(BackhaulListener.class);

    /**
     * Answers a query with a node whose primaryIomsFqdn is ioms.net, copying the request's
     * scenario id into the reply.
     */
    private static BtsMessage params(BtsMessage request) {
        return new AcNonOpBackhaulParamsMessage(request.getScenarioId(), StandInBts.node("p", "primaryIomsFqdn", "ioms.net"));
    }

    /** Reads the parameters with no wait between retries. */
    private Object[] read(StandInBts bts, boolean retry) throws Exception {
        // The cast gives access to setRetryDelay, and the delay has to be set before start so that
        // even the first retry uses it.
        BackhaulRetryScenario scenario = (BackhaulRetryScenario) bts.scenarios().createBackhaulRetryScenario(listener, retry);
        scenario.setRetryDelay(0);
        scenario.start();
        return calls.next();
    }

    private Object[] write(StandInBts bts, BackhaulRequest request) throws Exception {
        bts.scenarios().createBackhaulStarter(listener, request).start();
        return calls.next();
    }

    @Test
    public void readsAndWritesTheBackhaulParameters() throws Exception {
        // Queries get the parameters and writes get code 0, which the write scenario reports as
        // onParametersWritten.
        StandInBts bts = StandInBts.open().on(BackhaulParamsQuery.class, m -> List.of(params(m)))
                .on(BackhaulParamsRequest.class, m -> List.of(new ErrorMessage(m.getScenarioId(), 0)));
        Object[] read = read(bts, false);
        assertEquals("onParametersRead", read[0]);
        BackhaulParameters params = (BackhaulParameters) read[1];
        assertEquals("ioms.net", params.getPrimaryIomsFqdn());
        // Builds the write from the map that was read, so the round trip writes back exactly the
        // values the BTS returned.
        BackhaulRequest request = new BackhaulRequest(params.getParameters());
        assertArrayEquals(new Object[] {"onParametersWritten", request}, write(bts, request));
    }

    @Test
    public void readRetriesWhileTheBtsIsBusy() throws Exception {
        AtomicInteger sent = new AtomicInteger();
        // Sends 1 and 2 get ErrorMessage2 and send 3 gets the parameters, so a retrying read
        // succeeds after exactly three sends.
        StandInBts bts = StandInBts.open().on(BackhaulParamsQuery.class,
                m -> List.of(sent.incrementAndGet() < 3 ? new ErrorMessage2(m.getScenarioId()) : params(m)));
        assertEquals("onParametersRead", read(bts, true)[0]);
        assertEquals(3, sent.get());
        // from -10 on the BTS stays busy: one send and 3 retries, then one send without retry
        sent.set(-10);
        // Every send now stays below 3, so each answer is busy: four sends move the counter from
        // -10 to -6, and the read ends with code 68.
        assertArrayEquals(new Object[] {"onReadError", 68}, read(bts, true));
        assertEquals(-6, sent.get());
        sent.set(-10);
        assertArrayEquals(new Object[] {"onReadError", 68}, read(bts, false));
        assertEquals(-9, sent.get());
    }

    @Test
    public void writeReportsErrorsBusyNoAnswerAndSnapshotMode() throws Exception {
        BackhaulRequest request = new BackhaulRequest(Map.of(BackhaulParameterKey.CMP_SERVER_PORT, "8080"));
        StandInBts bts = StandInBts.open().on(BackhaulParamsRequest.class, m -> List.of(new ErrorMessage(m.getScenarioId(), 9)));
        assertArrayEquals(new Object[] {"onWriteError", 9}, write(bts, request));
        bts.on(BackhaulParamsRequest.class, m -> List.of(new ErrorMessage2(m.getScenarioId())));
        assertArrayEquals(new Object[] {"onWriteError", 68}, write(bts, request));
        // The property is JVM-wide, so finally clears it to keep later tests out of snapshot mode;
        // while it is set, read and write both report 85 whatever the handler answers.
        System.setProperty("master.snapshot", "true");
        try {
            assertArrayEquals(new Object[] {"onWriteError", 85}, write(bts, request));
            assertArrayEquals(new Object[] {"onReadError", 85}, read(bts, false));
        } finally {
            System.clearProperty("master.snapshot");
        }
        // Once offline, both directions report 28 without any handler answering.
        bts.connection.setOnline(false);
        assertArrayEquals(new Object[] {"onWriteError", 28}, write(bts, request));
        assertArrayEquals(new Object[] {"onReadError", 28}, read(bts, false));
    }
}
