/*
 * Immutable request combining an interface index, an RaeOperation and two RaeTarget values. All
 * are set once in the constructor and read through final getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOperation;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: run an operation on the two targets of a dual remote antenna extension. */
public class RaeDualRequest extends MasterMessage {
    /**
     * Stored as given, with no range check.
     */
    private final int ifindex;
    private final RaeOperation operation;
    private final RaeTarget first;
    private final RaeTarget second;

    /**
     * The targets are kept in argument order, so swapping them at the call site swaps what
     * getFirst and getSecond return.
     */
    public RaeDualRequest(int scenarioId, int ifindex, RaeOperation operation, RaeTarget first, RaeTarget second) {
        super(scenarioId);
        this.ifindex = ifindex;
        this.operation = operation;
        this.first = first;
        this.second = second;
    }

    public final int getIfindex() {
        return ifindex;
    }

    public final RaeOperation getOperation() {
        return operation;
    }

    public final RaeTarget getFirst() {
        return first;
    }

    public final RaeTarget getSecond() {
        return second;
    }
}
