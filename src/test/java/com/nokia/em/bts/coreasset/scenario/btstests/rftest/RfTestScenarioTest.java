/*
 * Tests the RF test scenarios. A list of steps is sent as one CreateScenarioMessage2, named after
 * the params type and described by the step. The result code is reported through onResult, and
 * failures are reported through onError with a code that depends on how the BTS answered.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import static com.nokia.em.bts.coreasset.StandInBts.answer;
import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileReadyMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;
import java.util.function.IntFunction;

import org.junit.Test;

public class RfTestScenarioTest {

    /** A step named tx1 of first value 7, its other values not set. */
    private static final RfTestData STEP = new RfTestData() {
        public String getName() {
            return "tx1";
        }

        public List<ScenarioParam> getParams() {
            return List.of();
        }

        public int getFirstValue() {
            return 7;
        }

        public float getSecondValue() {
            return -1;
        }

        public String getThirdValue() {
            return "";
        }
    };

    @Test
    public void rfTestSendsItsStepsAndReportsTheResult() throws Exception {
        StandInBts bts = StandInBts.open();
        // The creation is answered with ready 34 and result code 39, and onResult must be the
        // first call and carry 39.
        assertArrayEquals(new Object[] {"onResult", 39}, bts.start(RfTestListener.class, CreateScenarioMessage2.class,
                (s, l) -> s.createRfTestScenario(l, RfTestListener.ParamsType.TX, List.of(STEP)),
                id -> answer(FileReadyMessage.class, id, "result", "34"), id -> new ResultCodeMessage(id, 39)).next());
        CreateScenarioMessage2 request = bts.next(CreateScenarioMessage2.class);
        // Here the description is the step's name directly followed by its first value, which
        // gives tx17.
        assertEquals(List.of("TX", "tx17"), List.of(request.getName(), request.getDescription()));
    }

    @Test
    public void failedTestIsReported() throws Exception {
        // A ready result of 27 passes through as is, an ErrorMessage2 gives 68, no answer gives 28
        // and snapshot mode gives 85.
        assertEquals(27, error(id -> answer(FileReadyMessage.class, id, "result", "27")));
        assertEquals(68, error(ErrorMessage2::new));
        assertEquals(28, error());
        assertEquals(85, snapshot(() -> error()));
    }

    @SafeVarargs
    private static Object error(IntFunction<BtsMessage>... answers) throws InterruptedException {
        return StandInBts.hear(RfTestListener.class, CreateScenarioMessage2.class,
                (s, l) -> s.createRfTestScenarioSingle(l, RfTestListener.ParamsType.RX, STEP), answers).await("onError")[0];
    }
}
