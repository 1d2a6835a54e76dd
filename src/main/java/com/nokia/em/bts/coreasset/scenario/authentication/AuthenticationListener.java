package com.nokia.em.bts.coreasset.scenario.authentication;

/** The caller's listener of an AuthenticationScenario. */
public interface AuthenticationListener {

    /** The BTS accepted the user and password. */
    void authenticationSucceeded();

    /** The BTS refused them with the error code given, or the scenario failed (68, 85, 28: see RequestScenario). */
    void authenticationFailed(int errorCode);
}
