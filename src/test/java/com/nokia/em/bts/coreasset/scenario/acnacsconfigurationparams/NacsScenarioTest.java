/*
 * Reads and writes NACS parameters: the read goes through the retry scenario, which the BTS
 * answers with a node whose nacsFqdn is nacs.net, and the write goes through the single scenario,
 * answered by the AcnacsConfigurationMessage handler. read zeroes the retry delay through
 * setRetryDelay and returns the listener's first call. The busy case counts every read request
 * received, and the last test walks the write through refusal, busy, snapshot and offline
 * outcomes.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class NacsScenarioTest {

    private final Calls calls = new Calls();
    private final ConfigListener listener = calls.of(ConfigListener.class);

    private static BtsMessage params(BtsMessage request) {
        return new AcNacsConfigurationParamsMessage(request.getScenarioId(), StandInBts.node("p", "nacsFqdn", "nacs.net"));
    }

    /** Reads the parameters with no wait between retries. */
    private Object[] read(StandInBts bts, boolean retry) throws Exception {
        // The cast to NacsRetryScenario gives access to setRetryDelay.
        NacsRetryScenario scenario = (NacsRetryScenario) bts.scenarios().createNacsRetryScenario(listener, retry);
        // A zero delay lets retries run without waiting.
        scenario.setRetryDelay(0);
        scenario.start();
        return calls.next();
    }

    private Object[] write(StandInBts bts, NacsConfigParams params) throws Exception {
        bts.scenarios().createNacsSingleScenario(listener, params).start();
        return calls.next();
    }

    @Test
    public void readsAndWritesTheNacsParameters() throws Exception {
        StandInBts bts = StandInBts.open().on(NacsConfigRequest.class, m -> List.of(params(m)))
                .on(AcnacsConfigurationMessage.class, m -> List.of(new ErrorMessage(m.getScenarioId(), 0)));
        Object[] read = read(bts, false);
        assertEquals("queryCompleted", read[0]);
        NacsConfigParams params = (NacsConfigParams) read[1];
        // The node's nacsFqdn attribute arrives under the key NacsParam.NACS_FQDN.
        assertEquals(Map.of(NacsParam.NACS_FQDN, "nacs.net"), params.getParams());
        // A write acknowledged with ErrorMessage 0 completes with the same params object.
        assertArrayEquals(new Object[] {"configurationCompleted", params}, write(bts, params));
    }

    @Test
    public void readRetriesWhileTheBtsIsBusy() throws Exception {
        AtomicInteger sent = new AtomicInteger();
        StandInBts bts = StandInBts.open().on(NacsConfigRequest.class,
                m -> List.of(sent.incrementAndGet() < 3 ? new ErrorMessage2(m.getScenarioId()) : params(m)));
        assertEquals("queryCompleted", read(bts, true)[0]);
        assertEquals(3, sent.get());
        // from -10 on the BTS stays busy: one send and 3 retries, then one send without retry
        sent.set(-10);
        assertArrayEquals(new Object[] {"queryFailed", 68}, read(bts, true));
        // -10 plus four sends gives -6, each one still answered busy, and the read fails with 68.
        assertEquals(-6, sent.get());
        sent.set(-10);
        assertArrayEquals(new Object[] {"queryFailed", 68}, read(bts, false));
        // Without retry one send moves the count from -10 to -9.
        assertEquals(-9, sent.get());
    }

    @Test
    public void writeReportsErrorsBusyNoAnswerAndSnapshotMode() throws Exception {
        NacsConfigParams params = new NacsConfigParams(Map.of(NacsParam.ACT_NACS, "true"));
        // Only a write handler is registered on this BTS, and it refuses with code 9.
        StandInBts bts = StandInBts.open().on(AcnacsConfigurationMessage.class, m -> List.of(new ErrorMessage(m.getScenarioId(), 9)));
        assertArrayEquals(new Object[] {"configurationFailed", 9}, write(bts, params));
        bts.on(AcnacsConfigurationMessage.class, m -> List.of(new ErrorMessage2(m.getScenarioId())));
        // A busy answer to a write ends in configurationFailed 68.
        assertArrayEquals(new Object[] {"configurationFailed", 68}, write(bts, params));
        System.setProperty("master.snapshot", "true");
        try {
            assertArrayEquals(new Object[] {"configurationFailed", 85}, write(bts, params));
            // No NacsConfigRequest handler is registered, yet the read still ends with the
            // snapshot code 85.
            assertArrayEquals(new Object[] {"queryFailed", 85}, read(bts, false));
        } finally {
            System.clearProperty("master.snapshot");
        }
        bts.connection.setOnline(false);
        assertArrayEquals(new Object[] {"configurationFailed", 28}, write(bts, params));
        // Offline both the write and the read fail with 28.
        assertArrayEquals(new Object[] {"queryFailed", 28}, read(bts, false));
    }
}
