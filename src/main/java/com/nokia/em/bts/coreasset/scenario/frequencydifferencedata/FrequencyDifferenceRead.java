/*
 * Narrows the base parse to one module: the base parses all entries, then this override removes
 * every entry whose module id differs from the one set at construction, so the handler only sees
 * that module's entries.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads the frequency difference data of one BTS module: fetches the BTS's files and hands the
 * caller the entries of that module.
 */
public class FrequencyDifferenceRead extends FrequencyDifferenceDataSnapshot {

    /**
     * Fixed per instance; an id that matches no entry yields an empty list, not an error.
     */
    private final int moduleId;

    /**
     * @param moduleId the module whose entries are read
     */
    public FrequencyDifferenceRead(BtsConnection connection, FrequencyDifferenceInput handler, int moduleId,
            BtsMessage.MessageTarget target) {
        super(connection, null, handler, target);
        this.moduleId = moduleId;
    }

    /**
     * @param id the number of the data set, the snapshot subfolder it is saved under
     * @param name the name of the BTS scenario that gives the data
     */
    public FrequencyDifferenceRead(BtsConnection connection, FrequencyDifferenceInput handler, int moduleId,
            BtsMessage.MessageTarget target, int id, String name) {
        super(connection, null, handler, target, name, String.valueOf(id));
        this.moduleId = moduleId;
    }

    @Override
    protected List<FrequencyDifferenceEntry> parseEntries(Element element) {
        List<FrequencyDifferenceEntry> entries = super.parseEntries(element);
        // Removes through the iterator so the list can shrink during the walk; this needs the base
        // to return a modifiable list. For example, entries for modules 1, 2 and 1 with moduleId 1
        // leave two entries.
        for (Iterator<FrequencyDifferenceEntry> it = entries.iterator(); it.hasNext();) {
            if (it.next().getModuleId() != moduleId) {
                it.remove();
            }
        }
        return entries;
    }
}
