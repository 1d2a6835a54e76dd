package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Told how a reset of the BTS goes.
 */
public interface BtsController {

    /** A status of the reset. */
    void reportStatus(int status);

    /** The reset has ended well. */
    void reportSuccess();

    /** The reset has failed with the given error code. */
    void reportError(int code);

    /** The reset was given up with the given code. */
    void abort(int code);
}
