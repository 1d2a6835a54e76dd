// Stand-in for the platform's FileTransferListener2: the caller's listener of a file transfer and its scenario.
package com.nokia.em.bts.rp.master.filetransfer;

public interface FileTransferListener2 {
    void accepted();

    void rejected(int code);

    void progressChanged(float percent);

    void progressIndicated(String label, int code, int subCode);

    void succeeded(String file);

    void failed(int code);

    void failedWithDetail(int code, String detail);

    void cancelled();

    void finished(int code);
}
