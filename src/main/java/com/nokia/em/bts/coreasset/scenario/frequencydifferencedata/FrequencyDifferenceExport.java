/*
 * Reuses the base fetch and, only when the fetch succeeds and local copies are kept, calls attach
 * so that later snapshots include the files.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Exports the BTS's frequency difference data: fetches its files, hands their entries to the caller
 * and, once they are fetched, joins the snapshot listeners so that the next BTS snapshot saves them.
 */
public class FrequencyDifferenceExport extends FrequencyDifferenceDataSnapshot {

    public FrequencyDifferenceExport(BtsConnection connection, FrequencyDifferenceInput handler,
            BtsMessage.MessageTarget target) {
        // Passes null as the transfer listener, so no per-file transfer callbacks are given.
        super(connection, null, handler, target);
    }

    @Override
    public Boolean transferFiles(boolean keepLocalCopy) {
        Boolean done = super.transferFiles(keepLocalCopy);
        // done is unboxed here, so a null result from the base call throws NullPointerException.
        if (done && keepLocalCopy) {
            attach();
        }
        return done;
    }
}
