package com.nokia.em.bts.coreasset.scenario.reset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetCallback;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.List;

import org.junit.Test;

public class ResetScenarioTest {

    @Test
    public void resetReportsSuccessWhenTheBtsAccepts() throws Exception {
        StandInBts bts = StandInBts.open().on(ScenarioConfigMessage.class,
                m -> List.of(new ErrorMessage(m.getScenarioId(), 0)));
        Calls calls = new Calls();
        bts.scenarios().createResetScenario(calls.of(BtsResetCallback.class), Boolean.TRUE).start();
        assertEquals(Boolean.TRUE, bts.next(ScenarioConfigMessage.class).getEnabled());
        assertArrayEquals(new Object[] {"reportSuccess"}, calls.next());
    }
}
