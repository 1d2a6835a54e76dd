package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Hears how a frequency difference data scenario goes: its start, the entries read from the BTS's
 * files, or the reason it stopped.
 */
public interface BtsActionHandler {

    /** The BTS has accepted the scenario. */
    void started();

    /** The scenario stopped for the reason given. */
    void stopped(int reason);

    /** The entries of all files fetched. */
    void entriesReceived(FrequencyDifferenceEntry[] entries);
}
