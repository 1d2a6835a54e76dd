/*
 * Runs a service account request through RequestScenario. createRequest() supplies the message for
 * the scenario id, and finished() turns the result into a listener call.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/** Sends a service account request of the type given to the BTS and tells the listener how it ended. */
public class ServiceAccountScenario extends RequestScenario {
    private final ServiceAccountListener listener;
    private final ServiceAccountRequestType requestType;

    public ServiceAccountScenario(BtsConnection connection, ServiceAccountListener listener, ServiceAccountRequestType requestType) {
        super(connection);
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new ServiceAccountRequest(scenarioId, requestType);
    }

    @Override
    protected void finished(int result) {
        // Only result 0 counts as completed; every other value, a BTS error or a scenario failure
        // code, goes unchanged to serviceAccountFailed.
        if (result == 0) {
            listener.serviceAccountCompleted(requestType);
        } else {
            listener.serviceAccountFailed(requestType, result);
        }
    }
}
