/*
 * Holds a scenario id and the level as a String, final and set once; the class does not check the
 * level's value.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: set the test level given. */
public class SetTestLevelRequest extends MasterMessage {
    private final String level;

    public SetTestLevelRequest(int scenarioId, String level) {
        super(scenarioId);
        this.level = level;
    }

    public final String getLevel() {
        return level;
    }
}
