package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;

import java.io.File;
import java.util.Map;

/**
 * The caller's description of a frequency difference scenario, and the caller's interfaces that
 * hear how it goes.
 */
public interface FrequencyDifferenceSpec {

    /** The snapshot subfolder the data is saved under; "" for none. */
    String getSubfolder();

    /** Hears the scenario's start, its entries or why it stopped. */
    interface FrequencyDifferenceCallback extends BtsActionHandler {
    }

    /** Hears the transfers of the BTS's files. */
    interface FrequencyDifferenceListener extends FileTransferListener2 {
    }

    /** Takes the files fetched from the BTS. */
    interface FrequencyDifferenceSource {

        /** The local copies of the files fetched, each with the name it had on the BTS. */
        void filesReceived(Map<File, String> files);
    }
}
