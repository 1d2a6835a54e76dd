// Stand-in for the platform's ScenarioStatusMessage: the BTS tells whether a started scenario has finished.
package com.nokia.em.bts.rp.master.message;

public class ScenarioStatusMessage extends BtsMessage {
    private final boolean finished;

    public ScenarioStatusMessage(int scenarioId, boolean finished) {
        super(scenarioId);
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
