/*
 * Immutable request holding a BTS id, a notification flag and a target unit under a scenario id.
 * They are set in the constructor and exposed only through final getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: GPS management of a BTS, with or without notifications, in the BTS unit given. */
public class GpsManagementMessage extends MasterMessage {
    private final int btsId;
    /**
     * Kept exactly as given; nothing in this class reads it to decide anything.
     */
    private final boolean notifyFlag;
    private final MessageTarget target;

    public GpsManagementMessage(int scenarioId, int btsId, boolean notifyFlag, MessageTarget target) {
        super(scenarioId);
        this.btsId = btsId;
        this.notifyFlag = notifyFlag;
        this.target = target;
    }

    public final int getBtsId() {
        return btsId;
    }

    public final boolean isNotifyFlag() {
        return notifyFlag;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
