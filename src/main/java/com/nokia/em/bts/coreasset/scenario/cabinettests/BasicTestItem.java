/*
 * A value holding the four fields a TestItem exposes. They are set once in the constructor and
 * returned as given, with no checks, so a null string or a reset outside 0 to 3 is kept as passed.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * A cabinet test item read from the BTS.
 */
public class BasicTestItem implements TestItem {

    private final String mcc;

    private final String mnc;

    private final String petype;

    private final int reset;

    public BasicTestItem(String mcc, String mnc, String petype, int reset) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.petype = petype;
        this.reset = reset;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getPetype() {
        return petype;
    }

    public int getReset() {
        return reset;
    }
}
