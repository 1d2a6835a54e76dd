package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * The caller's listener of the antenna setting scenarios (AntennaScenario, AntennaBooleanScenario,
 * AntennaTypeScenario); each call names the antenna.
 */
public interface AntennaSetting
{
    /** The setting was applied. */
    void notifyAntennaSet(int antennaId);

    /** Setting failed with the code given. */
    void notifyAntennaStatus(int code, int antennaId);

    /** The antenna's type. */
    void notifyAntennaType(int type, String value, int antennaId);

    /** Reading the type failed with the code given. */
    void notifyAntennaTypeStatus(int code, int antennaId);
}
