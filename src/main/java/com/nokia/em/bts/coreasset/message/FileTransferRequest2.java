/*
 * Holds a file name, a file type and the unit to send from beside the scenario id. The shorter
 * constructor picks the default unit.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: send the named file of the type given from the BTS unit given (default BTS). */
public class FileTransferRequest2 extends MasterMessage {
    private final String fileName;
    private final int fileType;
    private final MessageTarget target;

    public FileTransferRequest2(int scenarioId, String fileName, int fileType) {
        // Fills in MessageTarget.BTS as the target when the caller gives none.
        this(scenarioId, fileName, fileType, MessageTarget.BTS);
    }

    public FileTransferRequest2(int scenarioId, String fileName, int fileType, MessageTarget target) {
        super(scenarioId);
        this.fileName = fileName;
        this.fileType = fileType;
        this.target = target;
    }

    public final String getFileName() {
        return fileName;
    }

    public final int getFileType() {
        return fileType;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
