/*
 * Immutable request pairing a parameter label with a target unit; both are fixed at construction
 * and read through final getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: read the parameters under the label given from the BTS unit given. */
public class GetParamsRequest extends MasterMessage {
    /**
     * Passed through as given; this class neither checks nor parses it.
     */
    private final String label;
    private final MessageTarget target;

    public GetParamsRequest(int scenarioId, String label, MessageTarget target) {
        super(scenarioId);
        this.label = label;
        this.target = target;
    }

    public final String getLabel() {
        return label;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
