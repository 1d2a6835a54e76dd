/*
 * Runs the battery backup scenario twice on one StandInBts and listener: first with code 0,
 * reported as completion, then with code 4, reported as a failure carrying 4.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import static org.junit.Assert.assertArrayEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.List;

import org.junit.Test;

public class BatteryBackupScenarioTest {

    @Test
    public void batteryBackupReportsTheBtsAnswer() throws Exception {
        // The code is held in an array so the handler lambda reads the value set before each run.
        int[] code = {0};
        StandInBts bts = StandInBts.open().on(BatteryBackupRequest.class, m -> List.of(new ErrorMessage(m.getScenarioId(), code[0])));
        Calls calls = new Calls();
        BatteryBackupListener listener = calls.of(BatteryBackupListener.class);
        bts.scenarios().createBatteryBackupScenario(listener).start();
        assertArrayEquals(new Object[] {"batteryBackupCompleted"}, calls.next());
        code[0] = 4;
        bts.scenarios().createBatteryBackupScenario(listener).start();
        assertArrayEquals(new Object[] {"batteryBackupFailed", 4}, calls.next());
    }
}
