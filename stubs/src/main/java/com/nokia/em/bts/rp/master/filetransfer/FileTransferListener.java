// Stand-in for the platform's FileTransferListener: a transfer's callbacks, no-ops to override; it passes the
// FileTransferListener2 calls on to the listener it wraps, if any.
package com.nokia.em.bts.rp.master.filetransfer;

public class FileTransferListener implements FileTransferListener2 {
    private final FileTransferListener2 target;

    public FileTransferListener() {
        this(null);
    }

    public FileTransferListener(FileTransferListener2 target) {
        this.target = target;
    }

    /** Called when a file starts going to the BTS. */
    public void onFileStarted(String path) {
    }

    /** Called after each chunk, with the percentage done. */
    public void onProgress(int percent) {
    }

    /** Called after each chunk, with the bytes done. */
    public void onProgress(String path, long bytes) {
    }

    /** Called after each chunk, with its size. */
    public void onChunk(String path, long size) {
    }

    /** Called after each chunk, with the bytes per second so far. */
    public void onRate(String path, float rate) {
    }

    /** Called when a file has been sent by its side, with its size. */
    public void onFileSent(String path, long size) {
    }

    /** Called when a file from the BTS is on the local disk, with its local path. */
    public void onFileReceived(String localPath) {
    }

    /** Called when a transfer has ended well, with the CRC-32 of the file. */
    public void onCompleted(String path, long checksum) {
    }

    /** Called when the file to transfer is missing. */
    public void onFailed(String path) {
    }

    /** Called when a transfer breaks off. */
    public void onError(String path) {
    }

    /** Called when a transfer fails, with its code. */
    public void onError(int code) {
    }

    /** Called when a transfer fails, with its code. */
    public void onResult(int code) {
    }

    public void accepted() {
        if (target != null) {
            target.accepted();
        }
    }

    public void rejected(int code) {
        if (target != null) {
            target.rejected(code);
        }
    }

    public void progressChanged(float percent) {
        if (target != null) {
            target.progressChanged(percent);
        }
    }

    public void progressIndicated(String label, int code, int subCode) {
        if (target != null) {
            target.progressIndicated(label, code, subCode);
        }
    }

    public void succeeded(String file) {
        if (target != null) {
            target.succeeded(file);
        }
    }

    public void failed(int code) {
        if (target != null) {
            target.failed(code);
        }
    }

    public void failedWithDetail(int code, String detail) {
        if (target != null) {
            target.failedWithDetail(code, detail);
        }
    }

    public void cancelled() {
        if (target != null) {
            target.cancelled();
        }
    }

    public void finished(int code) {
        if (target != null) {
            target.finished(code);
        }
    }
}
