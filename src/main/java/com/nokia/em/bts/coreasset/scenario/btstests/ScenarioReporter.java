package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Receives the states, results and files of a BTS test scenario.
 */
public interface ScenarioReporter {

    /** State of the named scenario of a test. */
    void setScenarioState(String name, int index, int state);

    /** State of the named scenario of a test. */
    void report(String name, int index, int state);

    /** State of a test. */
    void setState(int index, int state);

    /** State of a test. */
    void report(int index, int state);

    /** State the BTS reports for the scenario. */
    void setState(int state);

    /** Result or failure code of the scenario. */
    void report(int code);

    /** Failure code of the scenario. */
    void setFailure(int code);

    /** Result code of the scenario. */
    void setResult(int code);

    /** Result of the test run. */
    void setMode(int result);

    /** Status of the test run. */
    void setStatus(int status);

    /** Progress of the test run, in percent. */
    void reportProgress(int progress);

    /** Progress of the test run, in percent. */
    void setProgress(int progress);

    /** The test run has started on the BTS. */
    void start();

    /** A result file fetched from the BTS. */
    void addFile(File file);

    /** A result file fetched from the BTS. */
    void setFile(File file);
}
