/*
 * Tests the reset scenario that createScenarioRunner2 builds. The BTS answers each request class
 * with the messages registered through on(...). Every call the scenario makes on its
 * BtsResetCallback is recorded in Calls and compared in order. next() gives the method name
 * followed by its arguments, while await(name) gives only the arguments. The reset helper counts
 * ScenarioConfigMessage requests so that the refusal codes are handed out one per attempt, and
 * after that every attempt is accepted with code 0.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static com.nokia.em.bts.coreasset.StandInBts.answer;
import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntFunction;

import org.junit.Test;

public class BtsFlagScenarioTest {

    /**
     * Builds a StatusMessage answer for the scenario id with its status field set to the number as
     * text. BtsTestScenarioTest uses it as well, to answer resets.
     */
    static BtsMessage status(int id, int status) {
        return answer(StatusMessage.class, id, "status", "" + status);
    }

    /** Resets (52, then up: 51) and sets the scenario configuration, the BTS refusing it with the codes given. */
    private static Calls reset(StandInBts bts, int... refusals) {
        // Counts the configuration requests answered so far. With refusals 4, 5, 6 the answers are
        // 4, 5, 6 and then 0 from then on. With no refusals the first answer is already 0.
        AtomicInteger n = new AtomicInteger();
        bts.on(ScenarioConfigMessage.class, m -> List.of(new ErrorMessage(m.getScenarioId(),
                n.get() < refusals.length ? refusals[n.getAndIncrement()] : 0)));
        return bts.start(BtsResetCallback.class, ResetRequest.class, (s, l) -> s.createScenarioRunner2(l, false),
                id -> status(id, 52), id -> status(id, 51));
    }

    @Test
    public void resetThenSetsTheScenarioConfiguration() throws Exception {
        StandInBts bts = StandInBts.open();
        Calls calls = reset(bts);
        // The false given to createScenarioRunner2 is expected to show up as a disabled
        // configuration.
        assertEquals(Boolean.FALSE, bts.next(ScenarioConfigMessage.class).getEnabled());
        assertArrayEquals(new Object[] {"reportStatus", 52}, calls.next());
        assertArrayEquals(new Object[] {"reportStatus", 51}, calls.next());
        assertArrayEquals(new Object[] {"reportSuccess"}, calls.next());
    }

    @Test
    public void refusedConfigurationIsTriedThreeTimesThenTheLastErrorReported() throws Exception {
        StandInBts bts = StandInBts.open();
        Calls calls = reset(bts, 4, 5, 6);
        // The first attempt needs no wake. Each pass reads one refused attempt and wakes
        // ".ScenarioTask" for the next one, so two passes give three attempts in all, and only the
        // third refusal code, 6, reaches reportError.
        for (int i = 0; i < 2; i++) {
            bts.next(ScenarioConfigMessage.class);
            StandInBts.wake(".ScenarioTask");
        }
        assertArrayEquals(new Object[] {6}, calls.await("reportError"));
    }

    @Test
    public void failedResetIsAborted() throws Exception {
        // Each run starts a fresh scenario with true and returns its first recorded call. An
        // ErrorMessage2 answer aborts with 68, status 53 is reported as is, status 50 aborts with
        // 37, no answer aborts with 28, and snapshot mode aborts with 85.
        assertArrayEquals(new Object[] {"abort", 68}, run(ErrorMessage2::new));
        assertArrayEquals(new Object[] {"reportStatus", 53}, run(id -> status(id, 53)));
        assertArrayEquals(new Object[] {"abort", 37}, run(id -> status(id, 50)));
        assertArrayEquals(new Object[] {"abort", 28}, run());
        assertArrayEquals(new Object[] {"abort", 85}, snapshot(() -> run()));
        // The reset gets status 52, and then the scenario's wait is interrupted instead of
        // receiving the second status. This gives the same abort code, 28, as getting no answer at
        // all.
        StandInBts silent = StandInBts.open();
        silent.on(ResetRequest.class, BtsTestScenarioTest.thenNone(silent, id -> status(id, 52)));
        Calls calls = new Calls();
        silent.scenarios().createScenarioRunner2(calls.of(BtsResetCallback.class), true).start();
        assertArrayEquals(new Object[] {28}, calls.await("abort"));
    }

    @SafeVarargs
    private static Object[] run(IntFunction<BtsMessage>... answers) throws InterruptedException {
        return StandInBts.hear(BtsResetCallback.class, ResetRequest.class,
                (s, l) -> s.createScenarioRunner2(l, true), answers).next();
    }
}
