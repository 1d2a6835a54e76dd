package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.util.List;

/**
 * Told how a cabinet test goes.
 */
public interface ScenarioCallback {

    /** The test has started: the type of its item file and the items read from it. */
    void onTestStarted(long fileType, List<TestItem> items);

    /** A test item the BTS has reported. */
    void onTestItem(TestItem item);

    /** A result code the BTS has reported. */
    void onResultCode(int code);

    /** The test has finished with the given status. */
    void onTestFinished(int status);

    /** The test failed with the given error code. */
    void onError(int code);
}
