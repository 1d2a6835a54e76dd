package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Hears the outcome of a GPS management request.
 */
public interface GpsManagementCallback
{
    /** The BTS has carried out the request. */
    void onSuccess();

    /** The request failed with the code given. */
    void onFailure(int code);
}
