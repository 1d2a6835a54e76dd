// Stand-in for the platform's FileListRequest: asks the BTS for the files of the given names.
package com.nokia.em.bts.rp.master.message;

import java.util.List;

public class FileListRequest extends BtsMessage {
    private final String[] names;
    private final int btsId;
    private int status;

    public FileListRequest(int scenarioId, String[] names) {
        this(scenarioId, names, -1);
    }

    public FileListRequest(int scenarioId, List<String> names) {
        this(scenarioId, names.toArray(new String[0]));
    }

    public FileListRequest(int scenarioId, List<String> names, int btsId) {
        this(scenarioId, names.toArray(new String[0]), btsId);
    }

    public FileListRequest(int scenarioId, String[] names, int btsId) {
        super(scenarioId);
        this.names = names;
        this.btsId = btsId;
    }

    public String[] getNames() {
        return names;
    }

    public int getBtsId() {
        return btsId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
