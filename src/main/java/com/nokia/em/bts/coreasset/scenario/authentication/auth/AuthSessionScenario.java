/*
 * Wraps the caller's RAML request in a session request for the scenario id passed to
 * createRequest. finished then maps the outcome code to the listener.
 */
package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlRequest;

/** Opens an authenticated session with the BTS for a RAML request and tells the listener whether it opened. */
public class AuthSessionScenario extends RequestScenario {
    private final AuthSessionListener listener;
    private final RamlRequest request;

    public AuthSessionScenario(BtsConnection connection, AuthSessionListener listener, RamlRequest request) {
        super(connection);
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new AuthSessionRequest(scenarioId, request);
    }

    @Override
    protected void finished(int result) {
        // 0 opens the session. Any other code, such as 68 or 85, is handed to sessionFailed
        // unchanged.
        if (result == 0) {
            listener.sessionOpened();
        } else {
            listener.sessionFailed(result);
        }
    }
}
