/*
 * Cancels a snapshot in two stages. RequestScenario sends the cancel request to the BTS.
 * finished() then asks every registered snapshot listener to cancel, passing this scenario as the
 * writer they report to. As a SnapshotWriter it only writes the status updates and task ends it
 * receives to the debug log.
 */
package com.nokia.em.bts.coreasset.scenario.snapshotcanceling;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotWriter;

import org.apache.log4j.Logger;

/**
 * Cancels the snapshot being taken: asks the BTS to cancel its part, then cancels the saving of each
 * snapshot listener, which reports back to this scenario as its snapshot writer.
 */
public class SnapshotCancelScenario extends RequestScenario implements SnapshotWriter {
    private final Logger logger = Logger.getLogger(getClass());

    public SnapshotCancelScenario(BtsConnection connection) {
        super(connection);
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new SnapshotCancelRequest(scenarioId);
    }

    @Override
    protected void finished(int result) {
        logger.debug("BTS snapshot cancelled with result " + result);
        // Listeners are cancelled whatever the BTS result, a failure code included, so the local
        // saving stops in every case.
        for (SnapshotListener listener : MasterRuntime.getSnapshotListeners()) {
            listener.cancel(this);
        }
    }

    @Override
    public void updateStatus(String task, int status, boolean localisationRequired) {
        logger.debug(task + ": " + status);
    }

    @Override
    public void updateStatus(String task, int status, long duration, boolean localisationRequired) {
        // The duration is dropped, and the update is logged like the shorter form.
        updateStatus(task, status, localisationRequired);
    }

    @Override
    public void taskFinished(SnapshotListener listener) {
        logger.debug("Snapshot task finished: " + listener);
    }

    @Override
    public void taskCancelled(SnapshotListener listener) {
        logger.debug("Snapshot task cancelled: " + listener);
    }
}
