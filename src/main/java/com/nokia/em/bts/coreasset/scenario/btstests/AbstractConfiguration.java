/*
 * Process-wide singleton holding a concurrent set of scenario ids. markActive may be called from
 * any thread, and marking the same id twice leaves a single entry.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the scenarios whose test the BTS has acknowledged.
 */
class AbstractConfiguration {

    private static final AbstractConfiguration INSTANCE = new AbstractConfiguration();

    private final Set<Integer> active = ConcurrentHashMap.newKeySet();

    static AbstractConfiguration getInstance() {
        return INSTANCE;
    }

    void markActive(int scenarioId) {
        active.add(scenarioId);
    }
}
