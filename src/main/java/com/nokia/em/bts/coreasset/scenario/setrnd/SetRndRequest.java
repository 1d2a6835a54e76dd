package com.nokia.em.bts.coreasset.scenario.setrnd;

/** The caller's request to set RND parameters: told how the SetRndScenario that carries it out ended. */
public interface SetRndRequest {

    /** The BTS set the parameters. */
    void setRndCompleted();

    /** The BTS refused with the error code given, or the scenario failed (68, 85, 28: see RequestScenario). */
    void setRndFailed(int errorCode);
}
