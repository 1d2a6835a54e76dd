// Stand-in for the platform's ScenarioStartMessage: starts a named scenario in the BTS unit given.
package com.nokia.em.bts.rp.master.message;

public class ScenarioStartMessage extends BtsMessage {
    private final String scenarioName;
    private final MessageTarget target;

    public ScenarioStartMessage(int scenarioId, String scenarioName, MessageTarget target) {
        super(scenarioId);
        this.scenarioName = scenarioName;
        this.target = target;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public MessageTarget getTarget() {
        return target;
    }
}
