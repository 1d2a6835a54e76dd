/*
 * A master message for one scenario carrying everything a set RND request needs: the target unit,
 * and either an action or a file name with parameter ids. All fields are final and read through
 * getters.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Request: set RND parameters in the BTS unit given, by the action given, or from the file given for the
 * parameter ids given (null and an empty list where not used).
 */
public class SetRndMessage extends MasterMessage {
    private final MessageTarget target;
    /**
     * SetRndScenario sets either action or filename and leaves the other null.
     */
    private final String action;
    private final String filename;
    private final List<Integer> parameterIds;

    public SetRndMessage(int scenarioId, MessageTarget target, String action, String filename, List<Integer> parameterIds) {
        super(scenarioId);
        this.target = target;
        this.action = action;
        this.filename = filename;
        // Stored as given without a copy, so later changes to the caller's list show through
        // getParameterIds().
        this.parameterIds = parameterIds;
    }

    public final MessageTarget getTarget() {
        return target;
    }

    public final String getAction() {
        return action;
    }

    public final String getFilename() {
        return filename;
    }

    public final List<Integer> getParameterIds() {
        return parameterIds;
    }
}
