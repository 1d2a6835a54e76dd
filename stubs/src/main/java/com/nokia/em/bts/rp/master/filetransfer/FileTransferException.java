// Stand-in for the platform's FileTransferException: a failed transfer and its code (404: no such file, -1: cancelled).
package com.nokia.em.bts.rp.master.filetransfer;

public class FileTransferException extends RuntimeException {
    private final int code;

    public FileTransferException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
