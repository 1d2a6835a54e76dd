// Stand-in for the platform's FileTransferSession: the element manager's file server for one local folder.
// The BTS stand-in logs in with a FileInfo and takes a file through fetch(), which copies it into the BTS's
// file system (see FileTransfer).
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FileTransferSession {
    private static final Map<String, FileTransferSession> RUNNING = new ConcurrentHashMap<>();

    private final String user = "session-" + UUID.randomUUID();
    private final String password = UUID.randomUUID().toString();
    private FileTransferListener2 listener;
    private File folder;

    /** The BTS's side: copies the file that info names from its session's folder to the BTS. */
    public static File fetch(FileInfo info) {
        FileTransferSession session = RUNNING.get(info.getUser());
        if (session == null || info.getPassword() != null
                && !Arrays.equals(info.getPassword(), session.password.toCharArray())) {
            throw new FileTransferException("login refused: " + info.getUser(), 403, null);
        }
        return new FileTransfer().copy(new File(session.folder, info.getPath()), FileTransfer.onBts(info),
                info.getPath(), session.listener, true);
    }

    public void initialize(FileTransferListener2 listener, String folder) {
        this.listener = listener;
        this.folder = new File(folder);
    }

    public void start(FileTransferListener2 listener, String folder) {
        initialize(listener, folder);
        start();
    }

    public void open(FileTransferListener2 listener, String folder) {
        start(listener, folder);
    }

    /** Opens the session to the BTS and gives its port. */
    public int start() {
        RUNNING.put(user, this);
        return getPort();
    }

    public void stop() {
        RUNNING.remove(user);
    }

    public void close() {
        stop();
    }

    /** The standard FTP port: the stand-in opens no socket. */
    public int getPort() {
        return 21;
    }

    public String getServerHost() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public String getUser() {
        return user;
    }

    public String getUserName() {
        return user;
    }

    public String getLogin() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
