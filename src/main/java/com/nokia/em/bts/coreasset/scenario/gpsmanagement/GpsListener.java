package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * The caller's listener of the GPS management scenario.
 */
public interface GpsListener extends GpsManagementCallback
{
}
