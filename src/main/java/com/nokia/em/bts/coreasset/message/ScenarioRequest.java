/*
 * Holds a scenario id, a param string, a long timestamp and a target, all final and set in one
 * constructor; no form defaults the target.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: the licence command given, with its time stamp, for the BTS unit given. */
public class ScenarioRequest extends MasterMessage {
    private final String param;
    private final long timestamp;
    private final MessageTarget target;

    public ScenarioRequest(int scenarioId, String param, long timestamp, MessageTarget target) {
        super(scenarioId);
        this.param = param;
        // The timestamp is stored unchanged, and this class checks neither its range nor its unit.
        this.timestamp = timestamp;
        this.target = target;
    }

    public final String getParam() {
        return param;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
