/*
 * Immutable request pairing a step count with an RaeOperation, both set in the constructor and
 * read through final getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOperation;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: move the remote antenna extensions the number of steps given. */
public class RaeStepRequest extends MasterMessage {
    /**
     * Stored without a range check, so zero or negative counts pass through unchanged.
     */
    private final int steps;
    private final RaeOperation operation;

    public RaeStepRequest(int scenarioId, int steps, RaeOperation operation) {
        super(scenarioId);
        this.steps = steps;
        this.operation = operation;
    }

    public final int getSteps() {
        return steps;
    }

    public final RaeOperation getOperation() {
        return operation;
    }
}
