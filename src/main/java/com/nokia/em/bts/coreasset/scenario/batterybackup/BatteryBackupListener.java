package com.nokia.em.bts.coreasset.scenario.batterybackup;

/** The caller's listener of a BatteryBackupScenario. */
public interface BatteryBackupListener {

    /** The BTS carried out the battery backup request. */
    void batteryBackupCompleted();

    /** The BTS refused it with the error code given, or the scenario failed (68, 85, 28: see RequestScenario). */
    void batteryBackupFailed(int errorCode);
}
