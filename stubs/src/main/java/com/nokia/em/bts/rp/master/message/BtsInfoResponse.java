// Stand-in for the platform's BtsInfoResponse: the BTS's id and the info files it offers.
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

import java.util.List;

public class BtsInfoResponse extends BtsMessage {
    private final int btsId;
    private final List<FileInfo> files;

    public BtsInfoResponse(int scenarioId, int btsId, List<FileInfo> files) {
        super(scenarioId);
        this.btsId = btsId;
        this.files = files;
    }

    public int getBtsId() {
        return btsId;
    }

    public List<FileInfo> getFiles() {
        return files;
    }
}
