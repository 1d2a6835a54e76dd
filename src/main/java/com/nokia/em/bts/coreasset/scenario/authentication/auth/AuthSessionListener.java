package com.nokia.em.bts.coreasset.scenario.authentication.auth;

/** The caller's listener of an AuthSessionScenario. */
public interface AuthSessionListener {

    /** The BTS opened the authenticated session. */
    void sessionOpened();

    /** The BTS refused it with the error code given, or the scenario failed (68, 85, 28: see RequestScenario). */
    void sessionFailed(int errorCode);
}
