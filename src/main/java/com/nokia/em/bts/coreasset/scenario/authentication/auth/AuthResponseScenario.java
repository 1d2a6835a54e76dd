/*
 * Same RequestScenario pattern as the other request scenarios. createRequest builds a payload-free
 * request for the given id, and finished routes the outcome code to the listener.
 */
package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/** Asks the BTS for its authentication response and tells the listener what it was. */
public class AuthResponseScenario extends RequestScenario {
    private final AuthResponseListener listener;

    public AuthResponseScenario(BtsConnection connection, AuthResponseListener listener) {
        super(connection);
        this.listener = listener;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new AuthResponseRequest(scenarioId);
    }

    @Override
    protected void finished(int result) {
        // 0 means a positive response. Any other code is passed unchanged to responseFailed.
        if (result == 0) {
            listener.responseReceived();
        } else {
            listener.responseFailed(result);
        }
    }
}
