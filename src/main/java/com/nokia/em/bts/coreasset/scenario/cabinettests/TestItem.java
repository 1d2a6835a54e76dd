/*
 * Read-only accessors of one cabinet test item; BasicTestItem implements them by returning its
 * constructor arguments.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * An item of a cabinet test.
 */
public interface TestItem {

    String getMcc();

    String getMnc();

    String getPetype();

    /** Reset kind of the item (0 to 3), -1 when not given. */
    int getReset();
}
