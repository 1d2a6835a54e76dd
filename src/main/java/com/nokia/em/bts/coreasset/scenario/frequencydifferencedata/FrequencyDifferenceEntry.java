/*
 * Read-only view of one measurement; the Float getters return boxed values that may be null,
 * unlike the int ones.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

/**
 * One frequency difference measurement of a BTS module.
 */
public interface FrequencyDifferenceEntry {

    Float getMeasuredValue();

    int getVersion();

    int getModuleId();

    Date getMeasurementTime();

    Float getCalibrationData();

    int getBandwidth();

    int getMode();

    Float getModulation();

    /** Transmit power per frequency. */
    Map<String, Integer> getTxPowerIndex();
}
