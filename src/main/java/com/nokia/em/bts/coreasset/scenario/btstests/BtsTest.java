/*
 * Immutable holder for one BTS test: a name, a scenario id, an enabled flag and an index, all
 * fixed at construction.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A test on the BTS: its name, the scenario it runs in, whether it is enabled and the index of its caller.
 */
public class BtsTest {

    private final String name;

    private final int scenarioId;

    private final boolean enabled;

    private final int index;

    public BtsTest(String name, int scenarioId, boolean enabled) {
        // Callers that give no index get 0.
        this(name, scenarioId, enabled, 0);
    }

    public BtsTest(String name, int scenarioId, boolean enabled, int index) {
        this.name = name;
        this.scenarioId = scenarioId;
        this.enabled = enabled;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getScenarioId() {
        return scenarioId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getIndex() {
        return index;
    }
}
