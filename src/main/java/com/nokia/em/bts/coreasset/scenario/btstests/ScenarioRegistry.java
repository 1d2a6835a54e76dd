/*
 * Maps scenario ids to ScenarioCallback objects in a ConcurrentHashMap behind a single instance.
 * ScenarioManager.add() reads it, and updateStatus() is the only path that drops an entry.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the running scenarios under their scenario ids until the BTS reports them finished.
 */
final class ScenarioRegistry {

    private static final ScenarioRegistry INSTANCE = new ScenarioRegistry();

    private final Map<Integer, ScenarioCallback> callbacks = new ConcurrentHashMap<Integer, ScenarioCallback>();

    static ScenarioRegistry getInstance() {
        return INSTANCE;
    }

    void register(ScenarioCallback callback, int scenarioId) {
        // Registering again under the same id replaces the earlier callback.
        callbacks.put(scenarioId, callback);
    }

    ScenarioCallback get(int scenarioId) {
        return callbacks.get(scenarioId);
    }

    /** Takes in a result code of a scenario; 34 (done) and 39 (failed) end it. */
    void updateStatus(int scenarioId, int code) {
        // Any other code leaves the entry in place; for example, code 12 keeps the callback
        // registered.
        if (code == 34 || code == 39) {
            callbacks.remove(scenarioId);
        }
    }
}
