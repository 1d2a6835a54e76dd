/*
 * Carries just the cell id to disable; unlike EnableMessage, it has no target unit.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: disable the object (cell) given. */
public class DisableMessage extends MasterMessage {
    private final int cellId;

    public DisableMessage(int scenarioId, int cellId) {
        super(scenarioId);
        this.cellId = cellId;
    }

    public final int getCellId() {
        return cellId;
    }
}
