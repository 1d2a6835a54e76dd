/*
 * The only frequency difference subclass that passes a transfer listener and takes its subfolder
 * from the spec. All constructors chain to the one with a name, passing null for it; only the
 * first also stores a source, which transferFiles hands the fetched files to after a successful
 * fetch.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Fetches the BTS's frequency difference data as the spec describes, hands the entries to the
 * callback and, if given, the fetched files to the source.
 */
public class FrequencyDifferenceScenario extends FrequencyDifferenceDataSnapshot {

    /**
     * Not final, and set only after this(...) returns, so it is still null while the base
     * constructor runs and stays null for instances built without it.
     */
    private FrequencyDifferenceSpec.FrequencyDifferenceSource source;

    public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceSpec spec,
            FrequencyDifferenceSpec.FrequencyDifferenceCallback callback,
            FrequencyDifferenceSpec.FrequencyDifferenceListener ftpCallback,
            FrequencyDifferenceSpec.FrequencyDifferenceSource source, BtsMessage.MessageTarget target) {
        this(connection, spec, callback, null, ftpCallback, target);
        this.source = source;
    }

    public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceSpec spec,
            FrequencyDifferenceSpec.FrequencyDifferenceCallback callback,
            FrequencyDifferenceSpec.FrequencyDifferenceListener ftpCallback, BtsMessage.MessageTarget target) {
        this(connection, spec, callback, null, ftpCallback, target);
    }

    public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceSpec spec,
            FrequencyDifferenceSpec.FrequencyDifferenceCallback callback, String name,
            FrequencyDifferenceSpec.FrequencyDifferenceListener ftpCallback, BtsMessage.MessageTarget target) {
        // spec is dereferenced here, so a null spec throws NullPointerException before anything is
        // fetched.
        super(connection, ftpCallback, callback, target, name, spec.getSubfolder());
    }

    @Override
    public Boolean transferFiles(boolean keepLocalCopy) {
        Boolean done = super.transferFiles(keepLocalCopy);
        // Files go to the source even when keepLocalCopy is false; unboxing done throws if the
        // base returns null.
        if (done && source != null) {
            source.filesReceived(getFileNames());
        }
        return done;
    }
}
