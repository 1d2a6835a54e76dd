// Stand-in for the platform's ActivationResponse: the status of an activation in the BTS.
package com.nokia.em.bts.rp.master.message;

public class ActivationResponse extends BtsMessage {
    private final int status;

    public ActivationResponse(int scenarioId, int status) {
        super(scenarioId);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
