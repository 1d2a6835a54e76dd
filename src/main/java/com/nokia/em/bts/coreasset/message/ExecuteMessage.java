/*
 * Holds the name of the scenario to run and the target unit beside the scenario id. Both are final
 * and set once in the constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: run the named test scenario in the BTS unit given. */
public class ExecuteMessage extends MasterMessage {
    private final String name;
    private final MessageTarget target;

    public ExecuteMessage(int scenarioId, String name, MessageTarget target) {
        super(scenarioId);
        this.name = name;
        this.target = target;
    }

    public final String getName() {
        return name;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
