/*
 * Checks that the authentication, auth-response and auth-session scenarios send their requests to
 * a StandInBts and report its answer code to their listeners. One MasterMessage handler answers
 * all three, reading the code from a shared array so each step can change it.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthResponseListener;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthSessionListener;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthSessionRequest;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlRequest;

import java.util.List;

import org.junit.Test;

public class AuthenticationScenarioTest {

    @Test
    public void authenticationResponseAndSessionReportTheBtsAnswer() throws Exception {
        // A one-element array lets the lambda see later changes to the code.
        int[] code = {0};
        StandInBts bts = StandInBts.open().on(MasterMessage.class, m -> List.of(new ErrorMessage(m.getScenarioId(), code[0])));
        Scenario2 scenarios = bts.scenarios();
        Calls calls = new Calls();
        scenarios.createAuthScenario(calls.of(AuthenticationListener.class), "admin", "secret").start();
        AuthenticationRequest auth = bts.next(AuthenticationRequest.class);
        // User and password are joined only so that both fields can be checked in one assertion.
        assertEquals("admin secret", auth.getUser() + " " + auth.getPassword());
        assertArrayEquals(new Object[] {"authenticationSucceeded"}, calls.next());

        code[0] = 5;
        scenarios.createAuthResponseScenario(calls.of(AuthResponseListener.class)).start();
        // A nonzero code is passed on unchanged: 5 becomes responseFailed with 5.
        assertArrayEquals(new Object[] {"responseFailed", 5}, calls.next());

        code[0] = 0;
        RamlRequest raml = new RamlRequest();
        scenarios.createAuthSessionScenario(calls.of(AuthSessionListener.class), raml).start();
        // The RamlRequest reaches the session request as the same object.
        assertSame(raml, bts.next(AuthSessionRequest.class).getRequest());
        assertArrayEquals(new Object[] {"sessionOpened"}, calls.next());
    }
}
