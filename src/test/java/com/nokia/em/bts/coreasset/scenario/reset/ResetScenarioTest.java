/*
 * Tests the reset scenarios against the StandInBts. The plain reset sends a ScenarioConfigMessage
 * and retries when it is refused. The retry variants send a ResetRequest with its options and then
 * follow StatusMessage answers until success, while the basic variant makes a single attempt. The
 * reset and basic helpers build each case through StandInBts.hear, so every assertion sees only
 * the answers it lists. Every result arrives as a BtsResetCallback call.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import static com.nokia.em.bts.coreasset.StandInBts.answer;
import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetCallback;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntFunction;

import org.junit.Test;

public class ResetScenarioTest {

    @Test
    public void resetReportsSuccessWhenTheBtsAccepts() throws Exception {
        // The ErrorMessage carries the request's scenario id back, and code 0 is expected to end
        // in reportSuccess.
        StandInBts bts = StandInBts.open().on(ScenarioConfigMessage.class,
                m -> List.of(new ErrorMessage(m.getScenarioId(), 0)));
        Calls calls = new Calls();
        bts.scenarios().createResetScenario(calls.of(BtsResetCallback.class), Boolean.TRUE).start();
        // The Boolean passed to createResetScenario is sent as the message's enabled value.
        assertEquals(Boolean.TRUE, bts.next(ScenarioConfigMessage.class).getEnabled());
        assertArrayEquals(new Object[] {"reportSuccess"}, calls.next());
    }

    @Test
    public void refusedResetIsTriedThreeTimesThenTheLastErrorReported() throws Exception {
        // Each attempt gets the next code, 1, 2 and then 3, so a reported 3 shows that three
        // attempts were made and the last error was kept.
        AtomicInteger code = new AtomicInteger();
        StandInBts bts = StandInBts.open().on(ScenarioConfigMessage.class,
                m -> List.of(new ErrorMessage(m.getScenarioId(), code.incrementAndGet())));
        Calls calls = new Calls();
        bts.scenarios().createResetScenario(calls.of(BtsResetCallback.class), Boolean.TRUE).start();
        // After each of the first two requests, waking .ResetTask moves the retry on, so three
        // requests go out in all.
        for (int i = 0; i < 2; i++) {
            bts.next(ScenarioConfigMessage.class);
            StandInBts.wake(".ResetTask");
        }
        assertArrayEquals(new Object[] {"reportStatus", 3}, calls.next());
    }

    @Test
    public void rejectNoAnswerAndSnapshotModeAreReported() throws Exception {
        // reset() with no answers covers the no-answer case, expected as 28, and the snapshot run
        // expects 85.
        assertArrayEquals(new Object[] {"reportStatus", 68}, reset(RejectMessage::new));
        assertArrayEquals(new Object[] {"reportStatus", 28}, reset());
        assertArrayEquals(new Object[] {"reportStatus", 85}, snapshot(() -> reset()));
    }

    @Test
    public void resetWithOptionsFollowsTheStatusUntilTheBtsIsUp() throws Exception {
        StandInBts bts = StandInBts.open();
        // The two functions build the StatusMessages answered, 52 then 51; each is expected as
        // reportStatus before the final reportSuccess.
        Calls calls = bts.start(BtsResetCallback.class, ResetRequest.class,
                (s, l) -> s.createResetRetryScenario(l, true, false, true, false), id -> status(id, 52), id -> status(id, 51));
        ResetRequest r = bts.next(ResetRequest.class);
        // The four booleans passed to createResetRetryScenario come back in getUsePriority,
        // getKeepPower, getUseBroadcast, getUseMhp order.
        assertEquals(List.of(true, false, true, false),
                List.of(r.getUsePriority(), r.getKeepPower(), r.getUseBroadcast(), r.getUseMhp()));
        assertArrayEquals(new Object[] {"reportStatus", 52}, calls.next());
        assertArrayEquals(new Object[] {"reportStatus", 51}, calls.next());
        assertArrayEquals(new Object[] {"reportSuccess"}, calls.next());
        // The fifth flag of createResetRetryScenarioFive sets getExtraOption on the request.
        bts.scenarios().createResetRetryScenarioFive(calls.of(BtsResetCallback.class), false, false, false, false, true).start();
        assertTrue(bts.next(ResetRequest.class).getExtraOption());
    }

    @Test
    public void basicResetOfOneAttemptReportsWhatTheBtsAnswers() throws Exception {
        // Code 0 reports success and a nonzero code such as 9 is reported as it stands; a
        // StatusMessage reports its own status, ErrorMessage2 gives 68 and no answer gives 28.
        assertArrayEquals(new Object[] {"reportSuccess"}, basic(id -> new ErrorMessage(id, 0)));
        assertArrayEquals(new Object[] {"reportStatus", 9}, basic(id -> new ErrorMessage(id, 9)));
        assertArrayEquals(new Object[] {"reportStatus", 53}, basic(id -> status(id, 53)));
        assertArrayEquals(new Object[] {"reportStatus", 68}, basic(ErrorMessage2::new));
        assertArrayEquals(new Object[] {"reportStatus", 28}, basic());
        assertArrayEquals(new Object[] {"reportStatus", 85}, snapshot(() -> basic()));
    }

    /**
     * Builds a StatusMessage for the given scenario id, with the status set as the number's
     * decimal string, for example "52".
     */
    static BtsMessage status(int id, int status) {
        return answer(StatusMessage.class, id, "status", "" + status);
    }

    @SafeVarargs
    private static Object[] reset(IntFunction<BtsMessage>... answers) throws InterruptedException {
        return StandInBts.hear(BtsResetCallback.class, ScenarioConfigMessage.class,
                (s, l) -> s.createResetScenario(l, true), answers).next();
    }

    @SafeVarargs
    private static Object[] basic(IntFunction<BtsMessage>... answers) throws InterruptedException {
        return StandInBts.hear(BtsResetCallback.class, ResetRequest.class,
                (s, l) -> s.createResetBasicScenarioWithCount(l, 1), answers).next();
    }
}
