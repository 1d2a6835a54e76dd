/*
 * Payload-free message: only the scenario id travels, asking the BTS for its authentication
 * response.
 */
package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: the BTS's authentication response. */
public class AuthResponseRequest extends MasterMessage {

    public AuthResponseRequest(int scenarioId) {
        super(scenarioId);
    }
}
