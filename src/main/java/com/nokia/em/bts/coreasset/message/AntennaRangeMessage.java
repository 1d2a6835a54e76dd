/*
 * Holds one antenna range request: the scenario id for the superclass, the antenna id, an integer
 * value and the target unit. All are final and fixed at construction, and the value is not
 * range-checked.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: set an antenna's range value in the BTS unit given. */
public class AntennaRangeMessage extends MasterMessage {
    private final int antennaId;
    private final int value;
    private final MessageTarget target;

    public AntennaRangeMessage(int scenarioId, int antennaId, int value, MessageTarget target) {
        super(scenarioId);
        this.antennaId = antennaId;
        this.value = value;
        this.target = target;
    }

    public final int getAntennaId() {
        return antennaId;
    }

    public final int getValue() {
        return value;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
