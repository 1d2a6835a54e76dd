/*
 * Like the import, this only fixes constructor arguments, but it takes a
 * FrequencyDifferenceSettings handler and never passes a transfer listener.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Loads the BTS's frequency difference data: fetches its files and hands their entries to the
 * caller.
 */
public class FrequencyDifferenceLoader extends FrequencyDifferenceDataSnapshot {

    public FrequencyDifferenceLoader(BtsConnection connection, FrequencyDifferenceSettings settings,
            BtsMessage.MessageTarget target) {
        super(connection, null, settings, target);
    }

    /**
     * @param name the name of the BTS scenario that gives the data
     */
    public FrequencyDifferenceLoader(BtsConnection connection, FrequencyDifferenceSettings settings,
            BtsMessage.MessageTarget target, String name) {
        // Passes "" as the subfolder, where the numbered import and read constructors pass their
        // number as text.
        super(connection, null, settings, target, name, "");
    }
}
