/*
 * Keeps one shared ConcurrentHashMap from scenario id to BtsTest and ties it to ScenarioRegistry.
 * Storing a test is the moment a registered callback may flush what it held back. Lookups by index
 * and name scan all tests, while removal goes by id only.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the tests running on the BTS under their scenario ids.
 */
public final class ScenarioManager {

    static boolean fallThrough;

    static boolean flag;

    static boolean debugFlag;

    static boolean interrupted;

    private static final ScenarioManager INSTANCE = new ScenarioManager();

    private final Map<Integer, BtsTest> tests = new ConcurrentHashMap<Integer, BtsTest>();

    public static ScenarioManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores a test and lets the scenario registered under its id send what it holds back.
     */
    public void add(BtsTest test) {
        // A second test with the same id replaces the first. The put comes before the callback, so
        // the test is already stored when sendPending() runs.
        tests.put(test.getScenarioId(), test);
        ScenarioCallback callback = ScenarioRegistry.getInstance().get(test.getScenarioId());
        if (callback != null) {
            callback.sendPending();
        }
    }

    /**
     * @return the test of the given index and name, or null
     */
    public BtsTest find(int index, String name) {
        // A linear scan in the map's iteration order; when several tests match, whichever comes
        // first is returned. A null name argument never matches.
        for (BtsTest test : tests.values()) {
            if (test.getIndex() == index && test.getName().equals(name)) {
                return test;
            }
        }
        return null;
    }

    public void remove(int scenarioId) {
        // Leaves ScenarioRegistry untouched; an unknown id is ignored.
        tests.remove(scenarioId);
    }
}
