/*
 * Pairs a scenario id with the caller's RAML request. The request is held by reference and
 * returned as-is by getRequest.
 */
package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlRequest;

/** Request: open an authenticated session for the caller's RAML request. */
public class AuthSessionRequest extends MasterMessage {
    private final RamlRequest request;

    public AuthSessionRequest(int scenarioId, RamlRequest request) {
        super(scenarioId);
        this.request = request;
    }

    public final RamlRequest getRequest() {
        return request;
    }
}
