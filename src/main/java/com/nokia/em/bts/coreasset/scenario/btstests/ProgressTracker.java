/*
 * Keeps the shared state of a test run in one tracker that the static methods replace and hand
 * out. Every accessor is synchronized on the tracker, so the initialisation and test threads see
 * each other's writes. create() swaps in a fresh tracker, and callers holding the earlier one keep
 * that object while getInstance() returns the new one.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.BtsConfigEntry;
import com.nokia.em.bts.coreasset.message.BtsInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Tracks the test initialisation and the test run that follows it: test level, configuration entries,
 * BTS info, state and progress (in percent). The initialisation creates a tracker, the test run uses it.
 */
final class ProgressTracker {

    /**
     * Guarded by the class lock through the two static synchronized methods. It is null until the
     * first create() or getInstance().
     */
    private static ProgressTracker current;

    private String testLevel;

    private final List<BtsConfigEntry> configEntries = new ArrayList<BtsConfigEntry>();

    private BtsInfo btsInfo;

    private TestContext.ScenarioState state = TestContext.ScenarioState.NOT_STARTED;

    /**
     * Starts at 0 and changes only when an entry with a positive total arrives.
     */
    private int progress;

    /** A new tracker, from now on the current one. */
    static synchronized ProgressTracker create() {
        current = new ProgressTracker();
        return current;
    }

    /** The current tracker. */
    static synchronized ProgressTracker getInstance() {
        // Creates a tracker when none exists yet, so callers never get null.
        return current != null ? current : create();
    }

    synchronized void setTestLevel(String testLevel) {
        this.testLevel = testLevel;
    }

    synchronized String getTestLevel() {
        return testLevel;
    }

    synchronized void setState(TestContext.ScenarioState state) {
        this.state = state;
    }

    synchronized TestContext.ScenarioState getState() {
        return state;
    }

    /** Adds a configuration entry the BTS reported and takes the progress from it. */
    synchronized void updateProgress(BtsConfigEntry entry) {
        configEntries.add(entry);
        if (entry.getTotal() > 0) {
            // An integer percentage, truncated: current 3 of total 8 gives 300 / 8 = 37. A total
            // of zero or less leaves the previous progress unchanged, though the entry is still
            // recorded.
            progress = entry.getCurrent() * 100 / entry.getTotal();
        }
    }

    synchronized Collection<BtsConfigEntry> getConfigEntries() {
        // Returns a copy, so callers can iterate without holding the lock.
        return new ArrayList<BtsConfigEntry>(configEntries);
    }

    synchronized int getProgress() {
        return progress;
    }

    synchronized void setResult(BtsInfo btsInfo) {
        this.btsInfo = btsInfo;
    }

    synchronized BtsInfo getBtsInfo() {
        return btsInfo;
    }
}
