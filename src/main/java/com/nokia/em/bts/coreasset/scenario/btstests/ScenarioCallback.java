/*
 * Hooks that the registry and manager call on a running scenario. All have defaults, so an
 * implementer overrides only what it needs.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * A running scenario that the {@link ScenarioRegistry} holds under its scenario id.
 */
interface ScenarioCallback {

    /**
     * Sends what the scenario holds back until its test is stored; a scenario that holds nothing back sends
     * nothing.
     * @return whether the scenario held something back
     */
    default boolean sendPending() {
        return false;
    }

    /** Sends the scenario's next request. */
    default void sendNext() {
        // By default the next request is whatever sendPending() sends, so overriding sendPending()
        // alone changes both.
        sendPending();
    }

    /** Cancels the scenario; a scenario without a cancel of its own ignores it. */
    default void cancel() {
    }
}
