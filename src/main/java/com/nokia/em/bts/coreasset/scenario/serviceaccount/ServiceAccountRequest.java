/*
 * A master message tied to one scenario id that carries the service account action for the BTS;
 * the type is fixed at construction and read through getRequestType().
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: do what the type given says with the BTS's service account. */
public class ServiceAccountRequest extends MasterMessage {
    private final ServiceAccountRequestType requestType;

    public ServiceAccountRequest(int scenarioId, ServiceAccountRequestType requestType) {
        super(scenarioId);
        this.requestType = requestType;
    }

    public final ServiceAccountRequestType getRequestType() {
        return requestType;
    }
}
