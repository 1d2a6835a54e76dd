/*
 * Immutable request pairing a FileInfo that describes the licence file with a target unit. Both
 * are fixed in the constructor and read through final getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: download the licence file described into the BTS unit given. */
public class LicenceDownloadRequest extends MasterMessage {
    private final FileInfo fileInfo;
    private final MessageTarget target;

    /**
     * Unlike FileUploadRequest, there is no overload that defaults the target, so callers always
     * choose it.
     */
    public LicenceDownloadRequest(int scenarioId, FileInfo fileInfo, MessageTarget target) {
        super(scenarioId);
        this.fileInfo = fileInfo;
        this.target = target;
    }

    public final FileInfo getFileInfo() {
        return fileInfo;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
