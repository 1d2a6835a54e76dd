// Stand-in for the platform's BtsMessage: a message to or from the BTS, bound to one scenario.
package com.nokia.em.bts.rp.master.message;

public abstract class BtsMessage {

    /** The unit of the BTS that a message is meant for. */
    public enum MessageTarget {
        BTS, TRS
    }

    private final int scenarioId;

    protected BtsMessage(int scenarioId) {
        this.scenarioId = scenarioId;
    }

    public int getScenarioId() {
        return scenarioId;
    }

    /** The message's body as it goes to the BTS. */
    protected String toMessageString() {
        return "";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + scenarioId + "]" + toMessageString();
    }
}
