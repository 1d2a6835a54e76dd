/*
 * Immutable request carrying one RAE id under a scenario id, set in the constructor and returned
 * by getRaeId.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: create the remote antenna extension (RAE) given. */
public class RaeCreateRequest extends MasterMessage {
    private final int raeId;

    public RaeCreateRequest(int scenarioId, int raeId) {
        super(scenarioId);
        this.raeId = raeId;
    }

    public final int getRaeId() {
        return raeId;
    }
}
