package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.ConfigFileRequest;
import com.nokia.em.bts.coreasset.message.ConfigScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ConfigRequest;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;

import org.junit.Test;

public class HwConfigScenarioTest {

    private final Calls calls = new Calls();
    private final ConfigRequest request = calls.of(ConfigRequest.class);
    /**
     * Both replies use scenario id 0, not the id of the request they answer.
     */
    private final StandInBts bts = StandInBts.open().on(ConfigScenarioMessage.class, m -> List.of(new ErrorMessage(0, 0)))
            .on(ConfigFileRequest.class, m -> List.of(new ErrorMessage(0, 0)));

    @Test
    public void configuresTheHardwareWithTheFlagsGiven() throws Exception {
        bts.scenarios().createConfigScenarioFlags(calls.of(HwConfigListener.class), true, false, true, false).start();
        // The four booleans map in order to enabled, forced, ackRequired and verbose, and
        // onRequestSent precedes onSuccess.
        ConfigScenarioMessage sent = bts.next(ConfigScenarioMessage.class);
        assertEquals(List.of(true, false, true, false),
                List.of(sent.isEnabled(), sent.isForced(), sent.isAckRequired(), sent.isVerbose()));
        assertArrayEquals(new Object[] {"onRequestSent"}, calls.next());
        assertArrayEquals(new Object[] {"onSuccess"}, calls.next());
        // In the five-flag variant the fifth flag, true here, appears as isAisg.
        bts.scenarios().createConfigScenarioFlagsFive(calls.of(HwConfigListener.class), false, false, false, false, true).start();
        assertTrue(bts.next(ConfigScenarioMessage.class).isAisg());
        calls.await("onSuccess");
        // Registering a reply again for the same class changes the answer, so the next scenario
        // fails with 12. Going offline then gives 87.
        bts.on(ConfigScenarioMessage.class, m -> List.of(new ErrorMessage(0, 12)));
        bts.scenarios().createConfigScenario(calls.of(HwConfigListener.class)).start();
        assertArrayEquals(new Object[] {12}, calls.await("onFailure"));
        bts.connection.setOnline(false);
        bts.scenarios().createConfigScenario(calls.of(HwConfigListener.class)).start();
        assertArrayEquals(new Object[] {87}, calls.await("onFailure"));
    }

    @Test
    public void appliesAUnitsConfigurationFile() throws Exception {
        bts.scenarios().createConfigFull(request, 3, "unit3.xml", false, "a", "b", "c").start();
        ConfigFileRequest sent = bts.next(ConfigFileRequest.class);
        assertEquals(List.of(3, "unit3.xml", List.of("a", "b", "c")),
                List.of(sent.getUnitId(), sent.getFileName(), List.of(sent.getTexts())));
        assertArrayEquals(new Object[] {"onSuccess"}, calls.next());
    }

    /**
     * Starts a configuration-file request with unit 1 and returns its first callback. The failure
     * checks change the reply or the connection state before each call.
     */
    private Object[] config() throws Exception {
        bts.scenarios().createConfigFlag(request, 1, "f", true).start();
        return calls.next();
    }

    @Test
    public void configurationFileFailsOnRefusalBusyNoAnswerAndSnapshotMode() throws Exception {
        bts.on(ConfigFileRequest.class, m -> List.of(new ErrorMessage(0, 7)));
        assertArrayEquals(new Object[] {"onFailure", 7}, config());
        bts.on(ConfigFileRequest.class, m -> List.of(new ErrorMessage2(0)));
        assertArrayEquals(new Object[] {"onFailure", 68}, config());
        bts.connection.setOnline(false);
        assertArrayEquals(new Object[] {"onFailure", 87}, config());
        // The snapshot run yields 85 even though the connection is still offline from the step
        // before.
        assertArrayEquals(new Object[] {"onFailure", 85}, snapshot(this::config));
    }
}
