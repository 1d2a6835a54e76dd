/*
 * Checks how the authentication scenario reports each kind of BTS answer, as an
 * authenticationFailed call with a code, and that a scenario refuses a second start. Each case
 * rebinds the AuthenticationRequest handler, runs a new scenario and takes the listener's single
 * call.
 */
package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationListener;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.List;
import java.util.function.IntFunction;

import org.junit.Test;

/** The rules of RequestScenario, the base of the authentication, battery, service account, RND and snapshot cancel scenarios. */
public class RequestScenarioTest {

    private final Calls calls = new Calls();

    /** Authenticates with the BTS answering as given; returns the listener's call. */
    private Object[] authenticate(StandInBts bts, IntFunction<BtsMessage> answer) throws Exception {
        // Registering the handler again replaces the previous case's answer, so one StandInBts
        // serves every case.
        bts.on(AuthenticationRequest.class, m -> List.of(answer.apply(m.getScenarioId())));
        Scenario scenario = bts.scenarios().createAuthScenario(calls.of(AuthenticationListener.class), "u", "p");
        scenario.start();
        // A scenario starts only once; a second start throws IllegalStateException.
        assertThrows(IllegalStateException.class, scenario::start);
        return calls.next();
    }

    @Test
    public void eachAnswerOfTheBtsGivesItsCode() throws Exception {
        StandInBts bts = StandInBts.open();
        assertArrayEquals(new Object[] {"authenticationFailed", 7}, authenticate(bts, id -> new ErrorMessage(id, 7)));
        // ErrorMessage2 gives 68 and RejectMessage gives 28; both are built from the scenario id
        // alone.
        assertArrayEquals(new Object[] {"authenticationFailed", 68}, authenticate(bts, ErrorMessage2::new));
        assertArrayEquals(new Object[] {"authenticationFailed", 28}, authenticate(bts, RejectMessage::new));
        bts.connection.setOnline(false);
        // Offline the result is 28, whatever the handler would have answered.
        assertArrayEquals(new Object[] {"authenticationFailed", 28}, authenticate(bts, id -> new ErrorMessage(id, 0)));
    }

    @Test
    public void snapshotModeFailsWithoutAskingTheBts() throws Exception {
        StandInBts bts = StandInBts.open();
        // There is no @After here, so the property is cleared in finally to keep it from reaching
        // other tests.
        System.setProperty("master.snapshot", "true");
        try {
            assertArrayEquals(new Object[] {"authenticationFailed", 85}, authenticate(bts, id -> new ErrorMessage(id, 0)));
        } finally {
            System.clearProperty("master.snapshot");
        }
    }
}
