// Stand-in for the platform's TimeoutMessage: the scenario timed out in the BTS.
package com.nokia.em.bts.rp.master.message;

public class TimeoutMessage extends BtsMessage {
    public TimeoutMessage(int scenarioId) {
        super(scenarioId);
    }
}
