/*
 * Fits the RequestScenario pattern. createRequest is called with a scenario id to build the
 * authentication message, and finished is called with the outcome code. That code is then routed
 * to exactly one listener method.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/** Authenticates a user to the BTS and tells the listener whether the BTS accepted it. */
public class AuthenticationScenario extends RequestScenario {
    private final AuthenticationListener listener;
    private final String user;
    private final String password;

    public AuthenticationScenario(BtsConnection connection, AuthenticationListener listener, String user, String password) {
        super(connection);
        this.listener = listener;
        this.user = user;
        this.password = password;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new AuthenticationRequest(scenarioId, user, password);
    }

    @Override
    protected void finished(int result) {
        // Only 0 counts as accepted. Every other value, whether a BTS refusal or a scenario
        // failure code, goes to authenticationFailed unchanged.
        if (result == 0) {
            listener.authenticationSucceeded();
        } else {
            listener.authenticationFailed(result);
        }
    }
}
