/*
 * Holds a scenario id, a target and a boxed enabled flag, all fixed at construction; the
 * two-argument constructor chains with MessageTarget.BTS.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: enable or disable the scenario configuration in the BTS unit given (the BTS by default). */
public class ScenarioConfigMessage extends MasterMessage {
    /**
     * Boxed Boolean, so null can be passed in and returned, and unboxing getEnabled() would then
     * throw a NullPointerException.
     */
    private final Boolean enabled;
    private final MessageTarget target;

    public ScenarioConfigMessage(int scenarioId, Boolean enabled) {
        this(scenarioId, enabled, MessageTarget.BTS);
    }

    public ScenarioConfigMessage(int scenarioId, Boolean enabled, MessageTarget target) {
        super(scenarioId);
        this.enabled = enabled;
        this.target = target;
    }

    public final Boolean getEnabled() {
        return enabled;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
