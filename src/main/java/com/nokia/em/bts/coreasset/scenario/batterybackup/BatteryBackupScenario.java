/*
 * Same RequestScenario pattern: createRequest builds the payload-free battery backup request for
 * the given id, and finished routes the outcome code to the listener.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/** Sends the battery backup request to the BTS and tells the listener how it ended. */
public class BatteryBackupScenario extends RequestScenario {
    private final BatteryBackupListener listener;

    public BatteryBackupScenario(BtsConnection connection, BatteryBackupListener listener) {
        super(connection);
        this.listener = listener;
    }

    @Override
    protected BtsMessage createRequest(int scenarioId) {
        return new BatteryBackupRequest(scenarioId);
    }

    @Override
    protected void finished(int result) {
        // 0 means completed. Any other code goes to batteryBackupFailed unchanged.
        if (result == 0) {
            listener.batteryBackupCompleted();
        } else {
            listener.batteryBackupFailed(result);
        }
    }
}
