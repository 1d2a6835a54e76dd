/*
 * Runs the software management scenario against StandInBts: each case binds the answers to
 * ScenarioRequest2, starts a new scenario whose listener Calls records, and compares the first
 * recorded call (the method name, then its arguments) with the expected one. The cases share one
 * BTS in order, so the offline state set before the fourth case still holds in the snapshot case.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.PriorityNameMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;

import org.junit.Test;

public class SoftwareManagementScenarioTest {

    private final Calls calls = new Calls();
    private final StandInBts bts = StandInBts.open();

    /**
     * The binding is replaced on every call, so each case sees only its own answers; with no
     * answers the bound lambda returns an empty list.
     */
    private Object[] run(BtsMessage... answers) throws Exception {
        bts.on(ScenarioRequest2.class, m -> List.of(answers));
        bts.scenarios().createSoftwareManagementScenario(calls.of(SoftwareManagementListener.class)).start();
        return calls.next();
    }

    @Test
    public void reportsTheResultRefusalBusyNoAnswerAndSnapshotMode() throws Exception {
        PriorityNameMessage result = StandInBts.build(() -> new PriorityNameMessage(0, StandInBts.node("r")),
                "priority", 37, "name", "sw 2.1");
        // A zero-code ErrorMessage followed by the result message is expected to give
        // finishedWithMessage with that message's priority and name.
        assertArrayEquals(new Object[] {"finishedWithMessage", 37, "sw 2.1"}, run(new ErrorMessage(0, 0), result));
        assertArrayEquals(new Object[] {"rejected", 4}, run(new ErrorMessage(0, 4)));
        assertArrayEquals(new Object[] {"finished", 68}, run(new ErrorMessage2(0)));
        bts.connection.setOnline(false);
        assertArrayEquals(new Object[] {"finished", 87}, run());
        assertArrayEquals(new Object[] {"finished", 85}, snapshot(() -> run()));
    }
}
