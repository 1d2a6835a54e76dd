/*
 * Runs the hardware release scenario against the StandInBts and compares the first
 * HwReleaseListener call recorded in calls. Each run installs an answer carrying the given status
 * and then starts a new release scenario. The assertions depend on their order, because the
 * connection goes offline partway and stays offline for the runs after it.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.ReleaseResponse;
import com.nokia.em.bts.coreasset.message.ReleaseScenarioMessage;

import java.util.List;

import org.junit.Test;

public class HwReleaseScenarioTest {

    private final Calls calls = new Calls();
    private final StandInBts bts = StandInBts.open();

    /**
     * Re-registers the ReleaseResponse answer before every start, so each run sees only the status
     * passed in; returns the listener method name followed by its arguments.
     */
    private Object[] release(String status) throws Exception {
        bts.on(ReleaseScenarioMessage.class, m -> List.of(StandInBts.answer(ReleaseResponse.class, 0, "status", status)));
        bts.scenarios().createReleaseScenario(calls.of(HwReleaseListener.class)).start();
        return calls.next();
    }

    @Test
    public void releasesTheHardwareOrReportsTheStatus() throws Exception {
        assertArrayEquals(new Object[] {"onSuccess"}, release("36"));
        assertArrayEquals(new Object[] {"onFailure", 41}, release("41"));
        bts.connection.setOnline(false);
        assertArrayEquals(new Object[] {"onFailure", 62}, release("36"));
        assertArrayEquals(new Object[] {"onFailure", 85}, snapshot(() -> release("36")));
    }
}
