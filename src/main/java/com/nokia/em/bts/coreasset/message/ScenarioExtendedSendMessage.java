/*
 * Adds an int index to what ExecuteMessage is given, namely the scenario id, name and target. The
 * three-argument constructor chains with MessageTarget.BTS. In the four-argument form target comes
 * before index.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/** Request: run the named test scenario for the test index given, in the BTS unit given (the BTS by default). */
public class ScenarioExtendedSendMessage extends ExecuteMessage {
    private final int index;

    public ScenarioExtendedSendMessage(int scenarioId, String name, int index) {
        this(scenarioId, name, MessageTarget.BTS, index);
    }

    public ScenarioExtendedSendMessage(int scenarioId, String name, MessageTarget target, int index) {
        super(scenarioId, name, target);
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
}
