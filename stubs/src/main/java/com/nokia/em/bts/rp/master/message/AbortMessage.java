// Stand-in for the platform's AbortMessage: the BTS aborted the scenario.
package com.nokia.em.bts.rp.master.message;

public class AbortMessage extends BtsMessage {
    public AbortMessage(int scenarioId) {
        super(scenarioId);
    }
}
