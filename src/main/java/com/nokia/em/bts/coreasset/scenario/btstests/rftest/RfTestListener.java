/*
 * Receives the single outcome of an RF test, either a result code or an error code. ParamsType
 * names the two kinds of test, and RfTestScenario sends the constant's name() as the scenario
 * name.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * The caller's listener of an RF test.
 */
public interface RfTestListener {

    /** What the RF test tests; the BTS knows the test scenario by this name. */
    enum ParamsType {
        TX, RX
    }

    /** Result code the BTS reports for the test (34: passed). */
    void onResult(int code);

    /** Failure code of the test. */
    void onError(int code);
}
