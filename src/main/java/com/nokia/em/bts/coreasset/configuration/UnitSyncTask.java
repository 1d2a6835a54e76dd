/*
 * Asks the BTS to synchronize one unit and reports the result to the listeners of that unit's
 * configuration manager. In snapshot mode nothing is sent: each listener gets onSyncFailed(85) and
 * the task returns true. Otherwise it opens a scenario on the manager's connection, sends a
 * UnitSyncRequest, waits for the reply and deletes the scenario. A successful result calls
 * manager.onUnitSynchronized and then onSyncCompleted on each listener. A failed result passes its
 * error code to onSyncFailed, and any other reply passes 28.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.UnitSyncRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Vector;

class UnitSyncTask extends BackgroundTask {
	private final int unitId;
	/**
	 * Supplies the logger, the BTS connection and the per-unit configuration managers used by
	 * execute.
	 */
	final UnitConfigManager manager;
	UnitSyncTask(UnitConfigManager manager, int unitId) {
		this.manager = manager;
		this.unitId = unitId;
	}

	protected Object execute() {
		if (BtsFactory.isSnapshotMode()) {
			manager.logger.debug(UnitSyncTask.strings[0]);
			
			BtsConfigurationManager unit = manager.getConfigurationManager(unitId);
			if (unit != null) {
				// The listener vector is cloned so that listeners added or removed during a
				// callback do not disturb this loop.
				Vector listeners = (Vector) unit.getListeners().clone();		
				for (int k = 0; k < listeners.size(); k++) {
					((ConfigListener) listeners.elementAt(k)).onSyncFailed(85);
				}
			}
			// Returns true even though the listeners were told the sync failed.
			return Boolean.valueOf(true);
		}
		
		boolean res = false;
		BtsConfigurationManager unit = manager.getConfigurationManager(unitId);			
		if (unit != null) {
			Vector listeners = (Vector) unit.getListeners().clone();
			// The scenario id links the request to its reply. The scenario is deleted right after
			// the reply arrives, before the reply is examined.
			int scenario = manager.connection.createScenario();
			UnitSyncRequest msg = new UnitSyncRequest(scenario, unitId);
			manager.connection.sendToBTS(msg);
			BtsMessage response = manager.connection.receiveFromBTS(scenario);
			manager.connection.deleteScenario(scenario);
			// A null reply or one that is not a ResultMessage fails the instanceof test and is
			// handled as failure 28.
			if (response instanceof ResultMessage) {
				ResultMessage synchResult = (ResultMessage) response;
				if (!synchResult.isSuccess()) {
					for (int k = 0; k < listeners.size(); k++) {
						((ConfigListener) listeners.elementAt(k)).onSyncFailed(synchResult.getErrorCode());
					}		
				} else {
					res = true;
					// The manager is updated before any listener receives onSyncCompleted.
					manager.onUnitSynchronized(unitId);								
					for (int k = 0; k < listeners.size(); k++)
						((ConfigListener) listeners.elementAt(k)).onSyncCompleted();				
				}
			} else {
				for (int k = 0; k < listeners.size(); k++)
					((ConfigListener) listeners.elementAt(k)).onSyncFailed(28);
			}
		} else {
			// An unknown unit is only logged, so no listener hears about it and the task returns
			// false.
			manager.logger.debug((new StringBuilder(UnitSyncTask.strings[1])).append(unitId).append(UnitSyncTask.strings[2]).toString());
		}
				
		return Boolean.valueOf(res);
	}

	private static final String strings[];
	static {
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	// XOR-decodes a string constant with a repeating five-value key
	private static String decode(String s) {
		// Same scheme as ConfigNode's decoder with a different key; for example index 3 uses 46.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 90;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
