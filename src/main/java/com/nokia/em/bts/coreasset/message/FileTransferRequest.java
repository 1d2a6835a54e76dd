/*
 * Holds a list of file names and an operation code beside the scenario id. Both are final, and the
 * list is not copied.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: transfer the files named with the operation given. */
public class FileTransferRequest extends MasterMessage {
    private final List<String> fileNames;
    private final int operationCode;

    public FileTransferRequest(int scenarioId, List<String> fileNames, int operationCode) {
        super(scenarioId);
        this.fileNames = fileNames;
        this.operationCode = operationCode;
    }

    public final List<String> getFileNames() {
        return fileNames;
    }

    public final int getOperationCode() {
        return operationCode;
    }
}
