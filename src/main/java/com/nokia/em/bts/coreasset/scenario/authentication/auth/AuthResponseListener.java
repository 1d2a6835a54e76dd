package com.nokia.em.bts.coreasset.scenario.authentication.auth;

/** The caller's listener of an AuthResponseScenario. */
public interface AuthResponseListener {

    /** The BTS gave a positive authentication response. */
    void responseReceived();

    /** The BTS answered with the error code given, or the scenario failed (68, 85, 28: see RequestScenario). */
    void responseFailed(int errorCode);
}
