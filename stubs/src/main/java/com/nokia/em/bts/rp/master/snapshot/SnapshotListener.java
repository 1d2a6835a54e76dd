// Stand-in for the platform's SnapshotListener: a part that saves its data into a BTS snapshot.
package com.nokia.em.bts.rp.master.snapshot;

import com.nokia.em.poseidon.services.snapshot.context.SavingContext;

import java.util.Collection;

public interface SnapshotListener {
    Collection getSavingTasks(SavingContext context);

    void save(String url, SavingContext context, SnapshotWriter writer);

    void cancel(SnapshotWriter writer);
}
