// Stand-in for the platform's SnapshotHandler: the element manager's handler of BTS snapshots.
package com.nokia.em.bts.rp.master.snapshot;

public interface SnapshotHandler {
}
