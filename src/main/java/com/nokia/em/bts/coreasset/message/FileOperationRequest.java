/*
 * Holds an operation code, the list of file names and the target unit beside the scenario id. The
 * code is not validated, and the list is kept as the caller passed it, so later changes to it show
 * here.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: run an operation on the files named, in the BTS unit given. */
public class FileOperationRequest extends MasterMessage {
    private final int operationCode;
    private final List<String> fileNames;
    private final MessageTarget target;

    public FileOperationRequest(int scenarioId, int operationCode, List<String> fileNames, MessageTarget target) {
        super(scenarioId);
        this.operationCode = operationCode;
        this.fileNames = fileNames;
        this.target = target;
    }

    public final int getOperationCode() {
        return operationCode;
    }

    public final List<String> getFileNames() {
        return fileNames;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
