/*
 * Immutable request carrying a replace flag, a FileInfo and a MessageTarget. All three are fixed
 * at construction and read back through final getters, which subclasses cannot override.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: fetch the file described into the BTS unit given (default BTS), replacing it or not. */
public class FileUploadRequest extends MasterMessage {
    private final boolean replace;
    private final FileInfo fileInfo;
    private final MessageTarget target;

    /**
     * Delegates to the full constructor with MessageTarget.BTS, so callers that name no target
     * always address the BTS unit.
     */
    public FileUploadRequest(int scenarioId, boolean replace, FileInfo fileInfo) {
        this(scenarioId, replace, fileInfo, MessageTarget.BTS);
    }

    public FileUploadRequest(int scenarioId, boolean replace, FileInfo fileInfo, MessageTarget target) {
        super(scenarioId);
        this.replace = replace;
        this.fileInfo = fileInfo;
        this.target = target;
    }

    /**
     * Only the flag is stored; this class takes no action on it.
     */
    public final boolean isReplace() {
        return replace;
    }

    public final FileInfo getFileInfo() {
        return fileInfo;
    }

    public final MessageTarget getTarget() {
        return target;
    }
}
