/*
 * Hooks for the initialisation, reset and test run of the BTS. Begin and end calls bracket each
 * phase, and the status and error methods carry codes. The restore methods replay a snapshot in
 * place of live BTS answers.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Told how the initialisation of the BTS for tests and a test run go.
 */
public interface TestContext {

    /** Test levels: the level string sent to the BTS, its number and the value of its level parameter. */
    enum InitType {
        /**
         * All three getters derive from the constant itself: the level string is the name, for
         * example "MEDIUM". The level number and parameter value are both the ordinal, 2 for
         * MEDIUM. Reordering or inserting constants changes the numbers.
         */
        OFF, LOW, MEDIUM, HIGH;

        public String getTestLevelString() {
            return name();
        }

        public int getTestLevel() {
            return ordinal();
        }

        public long getParamValue() {
            return ordinal();
        }
    }

    /** States of the initialisation and the test run. */
    enum ScenarioState {
        /**
         * ProgressTracker stores these through setState() and starts at NOT_STARTED.
         */
        NOT_STARTED, INITIALIZING_STARTED, INITIALIZING_STOPPED, INITIALIZING_FAILED, INITIALIZING_COMPLETED,
        RESETTING_STARTED, RESETTING_STOPPED, RESETTING_FAILED, RESETTING_COMPLETED, TESTING_STARTED,
        TESTING_STOPPED, TESTING_FAILED, TESTING_COMPLETED, REST_OR_ATION_FAILED
    }

    void beginInit();

    void endInit();

    void beginReset();

    /** Failure code of the initialisation. */
    void setStatus(int status);

    /** Failure code of the reset. */
    void setResetStatus(int status);

    void onResetStarted();

    void onTestStarted();

    /**
     * Takes the raw count pair, not a percentage.
     */
    void onProgress(int current, int total);

    void onTestResult(int result);

    /** Error code of a test step. */
    void onTestError(int code);

    void onTestStopped();

    void onTestCompleted();

    /** Failure code of the test run. */
    void onError(int code);

    /** A snapshot of the state is about to be written. */
    void prepareSnapshot();

    /** Snapshot mode: a configuration parameter read from the snapshot. */
    void restoreConfigParameter(String name, String value);

    /** Snapshot mode: the BTS info read from the snapshot. */
    void restoreBtsInfo(int info);

    /** Snapshot mode: the test level, state and progress read from the snapshot. */
    void restoreProgress(String testLevel, ScenarioState state, int progress);
}
