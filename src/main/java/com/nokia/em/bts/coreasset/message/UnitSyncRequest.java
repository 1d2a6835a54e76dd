/*
 * Holds a scenario id and an int unitId, both fixed at construction. Both are ints, so swapping
 * them in a constructor call still compiles.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: synchronise the configuration of the unit given. */
public class UnitSyncRequest extends MasterMessage {
    private final int unitId;

    public UnitSyncRequest(int scenarioId, int unitId) {
        super(scenarioId);
        this.unitId = unitId;
    }

    public final int getUnitId() {
        return unitId;
    }
}
