/*
 * Keeps one configuration node per unit id for a single BTS connection and creates each node the
 * first time it is asked for. It starts a separate sync task for each unit. When a sync finishes,
 * it raises a hardware-model flag shared by the whole process.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * The units of one BTS: their configuration nodes and their synchronisation.
 */
class UnitConfigManager {
	final Logger logger = Logger.getLogger(getClass());

	final BtsConnection connection;

	/**
	 * The concurrent map lets several threads look up nodes, and each unit id still gets at most
	 * one node.
	 */
	private final Map<Integer, ConfigurableNode> units = new ConcurrentHashMap<Integer, ConfigurableNode>();

	UnitConfigManager(BtsConnection connection) {
		this.connection = connection;
	}

	public ConfigurableNode getConfigurationManager(int unitId) {
		// computeIfAbsent builds the node from the id once, atomically; later calls with the same
		// id return that same node.
		return units.computeIfAbsent(unitId, ConfigNode::new);
	}

	public void synchronizeUnit(int unitId) {
		new UnitSyncTask(this, unitId).start();
	}

	void onUnitSynchronized(int unitId) {
		// The flag is static and shared by all managers, and unitId is not read, so any one unit
		// finishing marks the model ready.
		Bts.hwModelReady = true;
	}
}
