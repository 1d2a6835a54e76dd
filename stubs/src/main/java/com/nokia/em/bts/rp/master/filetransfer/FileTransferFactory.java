// Stand-in for the platform's FileTransferFactory: makes the transfers and sessions of a BTS connection.
package com.nokia.em.bts.rp.master.filetransfer;

public class FileTransferFactory {
    public FileTransfer createFileTransfer() {
        return new FileTransfer();
    }

    public FileTransferSession createSession() {
        return new FileTransferSession();
    }
}
