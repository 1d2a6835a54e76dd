/*
 * Package-private value holder for one measurement: the constructor sets every field once, and
 * each getter returns it as stored.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

/**
 * A frequency difference measurement as parsed from a BTS file.
 */
class FrequencyDifferenceEntryImpl implements FrequencyDifferenceEntry {

    private final Float measuredValue;
    private final int version;
    private final int moduleId;
    /**
     * The Date is kept as passed and returned as is, so a caller that changes it changes this
     * entry.
     */
    private final Date measurementTime;
    private final Float calibrationData;
    private final int bandwidth;
    private final int mode;
    private final Float modulation;
    /**
     * Stored as given, and getTxPowerIndex returns the same map, so edits through the getter show
     * up in this entry.
     */
    private final Map<String, Integer> txPowerIndex;

    /**
     * The argument order differs from the interface getters only in placing version and moduleId
     * right after measuredValue; swapping two of the int or Float positions still compiles, so
     * callers must keep the order.
     */
    FrequencyDifferenceEntryImpl(Float measuredValue, int version, int moduleId, Date measurementTime,
            Float calibrationData, int bandwidth, int mode, Float modulation, Map<String, Integer> txPowerIndex) {
        this.measuredValue = measuredValue;
        this.version = version;
        this.moduleId = moduleId;
        this.measurementTime = measurementTime;
        this.calibrationData = calibrationData;
        this.bandwidth = bandwidth;
        this.mode = mode;
        this.modulation = modulation;
        this.txPowerIndex = txPowerIndex;
    }

    public Float getMeasuredValue() {
        return measuredValue;
    }

    public int getVersion() {
        return version;
    }

    public int getModuleId() {
        return moduleId;
    }

    public Date getMeasurementTime() {
        return measurementTime;
    }

    public Float getCalibrationData() {
        return calibrationData;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public int getMode() {
        return mode;
    }

    public Float getModulation() {
        return modulation;
    }

    public Map<String, Integer> getTxPowerIndex() {
        return txPowerIndex;
    }
}
