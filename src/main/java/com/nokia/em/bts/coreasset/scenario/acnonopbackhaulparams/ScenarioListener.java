package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/** Told how the backhaul parameter scenarios (BackhaulRetryScenario, BackhaulStarter) end. */
public interface ScenarioListener {

    /** The BTS's backhaul parameters were read. */
    void onParametersRead(BackhaulParameters params);

    /** Reading failed with the code given (68: BTS busy, 85: snapshot mode, 28: unexpected answer). */
    void onReadError(int errorCode);

    /** The parameters given were written to the BTS. */
    void onParametersWritten(BackhaulParameters params);

    /** Writing failed with the BTS's error code or one of the codes of onReadError. */
    void onWriteError(int errorCode);
}
