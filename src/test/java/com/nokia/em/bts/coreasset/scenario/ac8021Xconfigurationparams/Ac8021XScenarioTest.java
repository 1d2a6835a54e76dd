/*
 * Reads and writes 802.1X parameters through the retry and single scenarios, with the BTS
 * answering a parameter request with a node whose eapolMode is tls. read sets the private
 * retryDelay to 0 by reflection so retries run without waiting, then returns the listener's first
 * call. The busy cases count every request the BTS receives with an AtomicInteger.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class Ac8021XScenarioTest {

    private final Calls calls = new Calls();
    private final Ac8021XConfigListener listener = calls.of(Ac8021XConfigListener.class);

    private static BtsMessage params(BtsMessage request) {
        // The answer reuses the request's scenario id so that it is matched to that request.
        return new Ac8021XConfigurationParamsMessage(request.getScenarioId(), StandInBts.node("p", "eapolMode", "tls"));
    }

    /** Reads the parameters with no wait between retries. */
    private Object[] read(StandInBts bts, boolean retry) throws Exception {
        Scenario scenario = bts.scenarios().createAc8021XRetryScenario(listener, retry);
        // The delay is set to 0 through reflection so retries run at once instead of waiting.
        Field delay = Ac8021XRetryScenario.class.getDeclaredField("retryDelay");
        delay.setAccessible(true);
        delay.setLong(scenario, 0);
        scenario.start();
        return calls.next();
    }

    @Test
    public void readsAndWritesThe8021XParameters() throws Exception {
        StandInBts bts = StandInBts.open().on(Ac8021XConfigurationRequest.class, m -> List.of(params(m)))
                .on(Ac8021XConfigurationMessage.class, m -> List.of(new ErrorMessage(m.getScenarioId(), 0)));
        Object[] read = read(bts, false);
        assertEquals("queryCompleted", read[0]);
        Ac8021XConfigParams params = (Ac8021XConfigParams) read[1];
        // The node's attribute becomes an entry of the params map.
        assertEquals(Map.of("eapolMode", "tls"), params.getParams());
        bts.scenarios().createAc8021XSingleScenario(listener, params).start();
        // The write sends the very params object it was given.
        assertSame(params, bts.next(Ac8021XConfigurationMessage.class).getParams());
        assertArrayEquals(new Object[] {"configurationCompleted", params}, calls.next());
        // Rebinding replaces the earlier ErrorMessage 0 answer with a refusal carrying code 9.
        bts.on(Ac8021XConfigurationMessage.class, m -> List.of(new ErrorMessage(m.getScenarioId(), 9)));
        bts.scenarios().createAc8021XSingleScenario(listener, params).start();
        assertArrayEquals(new Object[] {"configurationFailed", 9}, calls.next());
    }

    @Test
    public void readRetriesWhileTheBtsIsBusy() throws Exception {
        AtomicInteger sent = new AtomicInteger();
        StandInBts bts = StandInBts.open().on(Ac8021XConfigurationRequest.class,
                m -> List.of(sent.incrementAndGet() < 3 ? new ErrorMessage2(m.getScenarioId()) : params(m)));
        assertEquals("queryCompleted", read(bts, true)[0]);
        assertEquals(3, sent.get());
        // from -10 on the BTS stays busy: one send and 3 retries, then one send without retry
        sent.set(-10);
        assertArrayEquals(new Object[] {"queryFailed", 68}, read(bts, true));
        // -10 plus four sends gives -6; every count stays below 3, so each answer is busy and the
        // read fails with 68.
        assertEquals(-6, sent.get());
        sent.set(-10);
        assertArrayEquals(new Object[] {"queryFailed", 68}, read(bts, false));
        // Without retry a single send moves the count from -10 to -9.
        assertEquals(-9, sent.get());
    }

    @Test
    public void readFailsWithNoAnswerAndInSnapshotMode() throws Exception {
        StandInBts bts = StandInBts.open().on(Ac8021XConfigurationRequest.class, m -> List.of(params(m)));
        System.setProperty("master.snapshot", "true");
        try {
            assertArrayEquals(new Object[] {"queryFailed", 85}, read(bts, false));
        } finally {
            System.clearProperty("master.snapshot");
        }
        bts.connection.setOnline(false);
        // Offline the read fails with 28 once snapshot mode is cleared.
        assertArrayEquals(new Object[] {"queryFailed", 28}, read(bts, false));
    }
}
