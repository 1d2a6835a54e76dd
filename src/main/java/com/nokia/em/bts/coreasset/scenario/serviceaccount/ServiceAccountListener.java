package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/** The caller's listener of a ServiceAccountScenario. */
public interface ServiceAccountListener {

    /** The BTS carried out the service account request of the type given. */
    void serviceAccountCompleted(ServiceAccountRequestType requestType);

    /** The BTS refused it with the error code given, or the scenario failed (68, 85, 28: see RequestScenario). */
    void serviceAccountFailed(ServiceAccountRequestType requestType, int errorCode);
}
