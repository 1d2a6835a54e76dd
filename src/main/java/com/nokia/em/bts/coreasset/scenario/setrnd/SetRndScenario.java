/*
 * Sends a SetRndMessage through RequestScenario and reports the outcome to the SetRndRequest. The
 * constructor used picks the mode: one sets only the action, the other only the file name and
 * parameter ids. The unused fields stay null or the empty list, and createRequest() passes them
 * along unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import java.util.Collections;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/** Sets RND parameters in the BTS, by an action or from a file for the parameter ids given, and tells the request how it ended. */
public class SetRndScenario extends RequestScenario {
    private final SetRndRequest request;
    private final MessageTarget target;
    private String action;
    private String filename;
    /**
     * Starts as the shared empty list, so the action constructor sends an empty list rather than
     * null.
     */
    private List<Integer> parameterIds = Collections.emptyList();

    public SetRndScenario(BtsConnection connection, SetRndRequest request, String action, MessageTarget target) {
        super(connection);
        this.request = request;
        this.action = action;
        this.target = target;
    }

    public SetRndScenario(BtsConnection connection, SetRndRequest request, MessageTarget target, String filename, List<Integer> parameterIds) {
        super(connection);
        this.request = request;
        this.target = target;
        this.filename = filename;
        // The list given replaces the default, so a null argument here reaches the message as
        // null.
        this.parameterIds = parameterIds;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new SetRndMessage(scenarioId, target, action, filename, parameterIds);
    }

    @Override
    protected void finished(int result) {
        // Result 0 is success; any other code is passed to setRndFailed.
        if (result == 0) {
            request.setRndCompleted();
        } else {
            request.setRndFailed(result);
        }
    }
}
