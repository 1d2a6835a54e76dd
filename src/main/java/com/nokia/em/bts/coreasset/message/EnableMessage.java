/*
 * Holds the cell id to enable and the target unit beside the scenario id. Both are final and set
 * once.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: enable the object (cell) given in the BTS unit given. */
public class EnableMessage extends MasterMessage {
    private final int cellId;
    private final MessageTarget target;

    public EnableMessage(int scenarioId, int cellId, MessageTarget target) {
        super(scenarioId);
        this.cellId = cellId;
        this.target = target;
    }

    public final int getCellId() {
        return cellId;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
