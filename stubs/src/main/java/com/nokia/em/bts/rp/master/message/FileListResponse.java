// Stand-in for the platform's FileListResponse: one chunk of the BTS's answer to a FileListRequest.
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

import java.util.List;

public class FileListResponse extends BtsMessage {
    private final int status;
    private final List<FileInfo> files;
    private final int chunk;
    private final int length;
    private final boolean last;

    public FileListResponse(int scenarioId, int status, List<FileInfo> files, int chunk, int length, boolean last) {
        super(scenarioId);
        this.status = status;
        this.files = files;
        this.chunk = chunk;
        this.length = length;
        this.last = last;
    }

    public int getStatus() {
        return status;
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    public int getChunk() {
        return chunk;
    }

    public int getLength() {
        return length;
    }

    public boolean isLast() {
        return last;
    }
}
