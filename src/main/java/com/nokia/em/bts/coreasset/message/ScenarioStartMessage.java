/*
 * Has two exclusive constructors: one sets only mode, the other sets only target and scenarioName.
 * Fields that the chosen constructor skips keep their defaults, so mode stays -1 and target and
 * scenarioName stay null. A reader can test mode == -1 to tell the two forms apart, unless -1
 * itself is passed as a mode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: start a scenario, either in the mode given or by name in the BTS unit given. */
public class ScenarioStartMessage extends MasterMessage {
    private int mode = -1;
    private MessageTarget target;
    private String scenarioName;

    public ScenarioStartMessage(int scenarioId, int mode) {
        super(scenarioId);
        this.mode = mode;
    }

    public ScenarioStartMessage(int scenarioId, MessageTarget target, String scenarioName) {
        super(scenarioId);
        this.target = target;
        this.scenarioName = scenarioName;
    }

    public final int getMode() {
        return mode;
    }

    public final MessageTarget getTarget() {
        return target;
    }

    public final String getScenarioName() {
        return scenarioName;
    }
}
