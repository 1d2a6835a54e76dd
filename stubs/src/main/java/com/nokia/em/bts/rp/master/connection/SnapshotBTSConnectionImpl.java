// Stand-in for the platform's SnapshotBTSConnectionImpl: the connection used in snapshot mode.
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.time.TimeZoneListener;

public class SnapshotBTSConnectionImpl extends BTSConnectionImpl {
    public SnapshotBTSConnectionImpl(TimeZoneListener listener) {
        super(listener, false);
    }
}
