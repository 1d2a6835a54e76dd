/*
 * Request that carries either a result callback or a request string, never both, together with a
 * target unit. The constructor used decides which of the two is set.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwResultHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: hardware request to the BTS unit given, as a callback kind or as a request text. */
public class HwRequestMessage extends MasterMessage {
    /**
     * Not final because only one of the two constructors assigns it; the other leaves it null.
     */
    private HwResultHandler.HwResultCallback callback;
    private String request;
    private final MessageTarget target;

    public HwRequestMessage(int scenarioId, HwResultHandler.HwResultCallback callback, MessageTarget target) {
        super(scenarioId);
        this.callback = callback;
        this.target = target;
    }

    /**
     * With this constructor getCallback returns null, so readers must check which form they
     * received.
     */
    public HwRequestMessage(int scenarioId, String request, MessageTarget target) {
        super(scenarioId);
        this.request = request;
        this.target = target;
    }

    public final HwResultHandler.HwResultCallback getCallback() {
        return callback;
    }

    public final String getRequest() {
        return request;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
