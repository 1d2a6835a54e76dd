/*
 * Verifies that the SetRnd scenarios build a SetRndMessage with the factory's target and either an
 * action or a file name with parameter ids. The BTS code is expected to map to setRndCompleted or
 * setRndFailed. The factory is cast to ScenarioFiles so the test can read its target.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SetRndScenarioTest {

    @Test
    public void setRndByActionOrFileReportsTheBtsAnswer() throws Exception {
        int[] code = {0};
        StandInBts bts = StandInBts.open().on(SetRndMessage.class, m -> List.of(new ErrorMessage(m.getScenarioId(), code[0])));
        ScenarioFiles scenarios = (ScenarioFiles) bts.scenarios();
        Calls calls = new Calls();
        SetRndRequest request = calls.of(SetRndRequest.class);
        scenarios.createSetRndScenario(request, "reset").start();
        SetRndMessage sent = bts.next(SetRndMessage.class);
        // Arrays.asList is used because the expected list holds a null, which List.of rejects; an
        // action leaves the file name null and the ids empty.
        assertEquals(Arrays.asList(scenarios.getTarget(), "reset", null, List.of()),
                Arrays.asList(sent.getTarget(), sent.getAction(), sent.getFilename(), sent.getParameterIds()));
        assertArrayEquals(new Object[] {"setRndCompleted"}, calls.next());
        code[0] = 3;
        scenarios.createSetRndScenarioWithIds(request, "rnd.xml", List.of(1, 2)).start();
        sent = bts.next(SetRndMessage.class);
        // With a file the action is null, and the given ids are sent in the order given.
        assertEquals(Arrays.asList(scenarios.getTarget(), null, "rnd.xml", List.of(1, 2)),
                Arrays.asList(sent.getTarget(), sent.getAction(), sent.getFilename(), sent.getParameterIds()));
        assertArrayEquals(new Object[] {"setRndFailed", 3}, calls.next());
    }
}
