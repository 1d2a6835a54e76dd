/*
 * Constructor-only subclass: it fixes the base scenario's arguments, with no transfer listener,
 * and leaves fetching and parsing as the base does them.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Imports the BTS's frequency difference data: fetches its files, keeps them for a later snapshot
 * and hands their entries to the caller.
 */
public class FrequencyDifferenceImport extends FrequencyDifferenceDataSnapshot {

    public FrequencyDifferenceImport(BtsConnection connection, FrequencyDifferenceInput handler,
            BtsMessage.MessageTarget target) {
        super(connection, null, handler, target);
    }

    /**
     * @param inputNumber the number of the data set, the snapshot subfolder it is saved under
     * @param name the name of the BTS scenario that gives the data
     */
    public FrequencyDifferenceImport(BtsConnection connection, FrequencyDifferenceInput handler,
            BtsMessage.MessageTarget target, int inputNumber, String name) {
        // The data set number becomes the subfolder text; for example, 3 gives "3". The scenario
        // name is passed before it.
        super(connection, null, handler, target, name, String.valueOf(inputNumber));
    }
}
