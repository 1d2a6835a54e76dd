// Stand-in for the platform's SnapshotWriter: handed in by the snapshot process, told how each saving task goes.
package com.nokia.em.bts.rp.master.snapshot;

public interface SnapshotWriter {
    void updateStatus(String task, int status, boolean localisationRequired);

    void updateStatus(String task, int status, long duration, boolean localisationRequired);

    void taskFinished(SnapshotListener listener);

    void taskCancelled(SnapshotListener listener);
}
