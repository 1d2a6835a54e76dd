// Stand-in for the platform's FileTransfer: copies a file from the folder named by the system property
// bts.filesystem (the BTS's file system; default: bts-filesystem under java.io.tmpdir) to the local disk.
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

public class FileTransfer {
    private FileInfo info;
    private String targetPath;
    private File localFile;
    private volatile boolean cancelled;

    /** The file that info names in the BTS's file system. */
    static File onBts(FileInfo info) {
        File root = new File(System.getProperty("bts.filesystem",
                new File(System.getProperty("java.io.tmpdir"), "bts-filesystem").getPath()));
        return new File(info.getDirectory() == null ? root : new File(root, info.getDirectory()), info.getPath());
    }

    public void setFileInfo(FileInfo info) {
        this.info = info;
    }

    public void setFile(FileInfo info) {
        setFileInfo(info);
    }

    public void setInfo(FileInfo info) {
        setFileInfo(info);
    }

    /** Where the file goes; without it, a new temporary file. */
    public void setTargetPath(String path) {
        targetPath = path;
    }

    public File getLocalFile() {
        return localFile;
    }

    /** Fetches the file from the BTS, telling the listener (may be null) how it goes. */
    public File download(FileTransferListener2 listener) {
        localFile = copy(onBts(info), targetPath == null ? null : new File(targetPath), info.getPath(), listener, false);
        return localFile;
    }

    public File transfer(FileTransferListener2 listener) {
        return download(listener);
    }

    /** Fetches the file from the BTS; the listener hears how the transfer ends, a failure included. */
    public void start(FileTransferListener2 listener) {
        try {
            download(listener);
        } catch (FileTransferException e) {
            // the listener has been told
        }
    }

    public File receive() {
        return download(null);
    }

    public File receive(FileInfo info) {
        setFileInfo(info);
        return download(null);
    }

    public File getFile() {
        return download(null);
    }

    public File create() {
        return download(null);
    }

    public void cancel() {
        cancelled = true;
    }

    public void close() {
        cancel();
    }

    /** Copies from to to (null: a temporary file), reporting to the listener; upload: to the BTS. */
    File copy(File from, File to, String path, FileTransferListener2 listener, boolean upload) {
        FileTransferListener l = listener instanceof FileTransferListener
                ? (FileTransferListener) listener : new FileTransferListener(listener);
        int code = 404;
        try {
            if (!from.isFile()) {
                throw new FileNotFoundException(from.getPath());
            }
            code = 500;
            if (to == null) {
                to = File.createTempFile("bts", "-" + from.getName());
            }
            to.getAbsoluteFile().getParentFile().mkdirs();
            if (upload) {
                l.onFileStarted(path);
            }
            long size = from.length();
            long done = 0;
            long start = System.nanoTime();
            CRC32 crc = new CRC32();
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[65536];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (cancelled) {
                        code = -1;
                        throw new IOException("cancelled: " + path);
                    }
                    out.write(buffer, 0, n);
                    crc.update(buffer, 0, n);
                    done += n;
                    int percent = (int) (done * 100 / Math.max(1, size));
                    l.progressChanged(percent);
                    l.onProgress(percent);
                    l.onProgress(path, done);
                    l.onChunk(path, n);
                    l.onRate(path, done * 1e9f / Math.max(1, System.nanoTime() - start));
                }
            }
            l.onFileSent(path, size);
            if (!upload) {
                l.onFileReceived(to.getPath());
            }
            l.onCompleted(path, crc.getValue());
            return to;
        } catch (IOException e) {
            if (code != 404 && to != null) {
                to.delete();
            }
            l.onResult(code);
            l.onError(code);
            if (code == 404) {
                l.onFailed(path);
            } else {
                l.onError(path);
            }
            throw new FileTransferException(e.getMessage(), code, e);
        }
    }
}
