// Stand-in for the platform's MasterRuntime: the runtime of the element manager's BTS master. Snapshot
// mode is the setting master.snapshot, the server URL the setting master.server.url.
package com.nokia.em.bts.rp.master;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.snapshot.SnapshotHandler;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.poseidon.comm.ftp.FtpService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class MasterRuntime {
    /** The folder of the master's data in a snapshot. */
    public static final String MASTER_SOURCE = "/master";

    private static final TimeService TIME_SERVICE = new TimeService();
    private static final Set<SnapshotListener> SNAPSHOT_LISTENERS = new CopyOnWriteArraySet<SnapshotListener>();
    private static volatile FtpService ftpService;
    private static volatile boolean enabled = true;

    private MasterRuntime() {
    }

    public static void setDebugMode(boolean value) {
        Logger.getLogger("com.nokia.em").setLevel(value ? Level.DEBUG : Level.INFO);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void shutdown() {
        enabled = false;
    }

    public static boolean isSnapshotMode() {
        return Boolean.getBoolean("master.snapshot");
    }

    public static URL getServerUrl() {
        try {
            return new URL(System.getProperty("master.server.url", "http://localhost:8080/"));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static BtsConnection createConnection(boolean openNewInMerged) {
        return new BTSConnectionImpl(null, openNewInMerged);
    }

    public static TimeService getTimeService() {
        return TIME_SERVICE;
    }

    /** The element manager's snapshot handler; nothing in this stand-in calls it. */
    public static void setSnapshotHandler(SnapshotHandler handler) {
    }

    public static Set<SnapshotListener> getSnapshotListeners() {
        return SNAPSHOT_LISTENERS;
    }

    public static void addSnapshotListener(SnapshotListener listener) {
        SNAPSHOT_LISTENERS.add(listener);
    }

    public static void removeSnapshotListener(SnapshotListener listener) {
        SNAPSHOT_LISTENERS.remove(listener);
    }

    public static FtpService getFtpService() {
        return ftpService;
    }

    public static void setFtpService(FtpService service) {
        ftpService = service;
    }
}
