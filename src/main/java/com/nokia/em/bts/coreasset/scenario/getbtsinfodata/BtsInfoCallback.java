package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import java.io.File;

/**
 * The caller's callback of a BTS info data request (BtsInfoScenario).
 */
public interface BtsInfoCallback
{
    /** The BTS's info text, and its info data file as fetched (null if the BTS offered none). */
    void onInfoData(String text, File file);

    /** The request failed with the code given (37: refused, 68: BTS busy, 28: unexpected answer, 85: snapshot mode). */
    void onFailure(int errorCode);
}
