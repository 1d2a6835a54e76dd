package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.Vector;

/**
 * The caller's side of a {@link BtsCaseScenario}: names the scenario and takes the test cases the BTS lists.
 */
public interface BtsCaseData {

    /** Name of the scenario that lists the test cases. */
    String getName();

    /** The test cases of the BTS ({@link BtsTest}). */
    void setTests(Vector tests);

    /** Failure code of the scenario. */
    void setStatus(int status);
}
