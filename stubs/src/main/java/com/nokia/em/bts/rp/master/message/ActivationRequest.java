// Stand-in for the platform's ActivationRequest: asks the BTS to activate what was uploaded.
package com.nokia.em.bts.rp.master.message;

public class ActivationRequest extends BtsMessage {
    public ActivationRequest(int scenarioId) {
        super(scenarioId);
    }
}
