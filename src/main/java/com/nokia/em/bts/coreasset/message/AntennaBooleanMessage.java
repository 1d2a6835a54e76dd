/*
 * Holds one antenna on/off request: the scenario id passed to the superclass, the antenna id, the
 * boolean value and the unit the message targets. All are final and set once in the constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: set an antenna's on/off value in the BTS unit given. */
public class AntennaBooleanMessage extends MasterMessage {
    private final int antennaId;
    private final boolean value;
    private final MessageTarget target;

    public AntennaBooleanMessage(int scenarioId, int antennaId, boolean value, MessageTarget target) {
        super(scenarioId);
        this.antennaId = antennaId;
        this.value = value;
        this.target = target;
    }

    public final int getAntennaId() {
        return antennaId;
    }

    public final boolean getValue() {
        return value;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
