/*
 * Immutable request that groups a BTS id, an object name, a ScenarioContext and a MessageTarget
 * under a scenario id. All four are set once in the constructor and exposed by final getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioContext;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: read the attributes of the named object of a BTS, in the BTS unit given. */
public class GetAttributesMessage extends MasterMessage {
    private final int btsId;
    private final String objectName;
    /**
     * Stored by reference without a copy, so getContext returns the very object the caller passed
     * in.
     */
    private final ScenarioContext context;
    private final MessageTarget target;

    public GetAttributesMessage(int scenarioId, int btsId, String objectName, ScenarioContext context, MessageTarget target) {
        super(scenarioId);
        this.btsId = btsId;
        this.objectName = objectName;
        this.context = context;
        this.target = target;
    }

    public final int getBtsId() {
        return btsId;
    }

    public final String getObjectName() {
        return objectName;
    }

    public final ScenarioContext getContext() {
        return context;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
