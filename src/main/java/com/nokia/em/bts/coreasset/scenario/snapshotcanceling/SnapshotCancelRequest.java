/*
 * A master message carrying only its scenario id, asking the BTS to cancel its snapshot part.
 */
package com.nokia.em.bts.coreasset.scenario.snapshotcanceling;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: cancel the BTS's part of the snapshot being taken. */
public class SnapshotCancelRequest extends MasterMessage {

    public SnapshotCancelRequest(int scenarioId) {
        super(scenarioId);
    }
}
