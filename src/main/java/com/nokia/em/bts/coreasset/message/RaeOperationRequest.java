/*
 * Immutable request holding an interface index, an RaeOperation and an RaeDirection under a
 * scenario id. Each is fixed at construction and read through final getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDirection;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOperation;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: run an operation on the remote antenna extension of the interface given, in the direction given. */
public class RaeOperationRequest extends MasterMessage {
    private final int ifindex;
    private final RaeOperation operation;
    private final RaeDirection direction;

    /**
     * Unlike RaeDualRequest, it names one direction instead of two targets, so one request covers
     * a single extension.
     */
    public RaeOperationRequest(int scenarioId, int ifindex, RaeOperation operation, RaeDirection direction) {
        super(scenarioId);
        this.ifindex = ifindex;
        this.operation = operation;
        this.direction = direction;
    }

    public final int getIfindex() {
        return ifindex;
    }

    public final RaeOperation getOperation() {
        return operation;
    }

    public final RaeDirection getDirection() {
        return direction;
    }
}
