/*
 * Marker message that stores only the scenario id handed to its superclass.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** A file transfer is still going: sent to the BTS during a transfer, and received from it. */
public class FileTransferStatus extends MasterMessage {
    public FileTransferStatus(int scenarioId) {
        super(scenarioId);
    }
}
