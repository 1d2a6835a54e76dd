// Stand-in for the platform's RejectMessage: the BTS rejects the scenario.
package com.nokia.em.bts.rp.master.message;

public class RejectMessage extends BtsMessage {
    public RejectMessage(int scenarioId) {
        super(scenarioId);
    }
}
