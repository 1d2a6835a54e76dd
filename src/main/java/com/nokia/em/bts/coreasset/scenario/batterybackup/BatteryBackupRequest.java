/*
 * Payload-free message: only the scenario id travels, asking the BTS for its battery backup.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: the BTS's battery backup. */
public class BatteryBackupRequest extends MasterMessage {

    public BatteryBackupRequest(int scenarioId) {
        super(scenarioId);
    }
}
