package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * The caller's request for the BTS info data (BtsInfoScenario).
 */
public interface BtsInfoRequest
{
    /** The unit of the BTS asked. */
    MessageTarget getTarget();

    /** Where the info data file is fetched to; null: a temporary file. */
    String getTargetPath();
}
