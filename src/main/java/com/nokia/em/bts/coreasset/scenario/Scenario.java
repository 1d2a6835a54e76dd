/*
 * Defines the life cycle shared by all scenarios: start once, then optionally stop or cancel. Both
 * stop and cancel default to refusing.
 */
package com.nokia.em.bts.coreasset.scenario;

/**
 * A scenario run with the BTS. It is made by a {@link Scenario2} factory method, set going with
 * {@link #start()}, runs in the background and reports to the listener or callback it was made with.
 */
public interface Scenario
{
    /**
     * Starts the scenario. A scenario can be started once.
     */
    void start();

    /**
     * Requests a running scenario to stop.
     * 
     * @return true if the request was taken, false if the scenario can't be stopped.
     */
    default boolean stop()
    {
        // Without an override, stop does nothing and reports the request as refused.
        return false;
    }

    /**
     * Tells whether the scenario may be cancelled.
     * 
     * @return true if the scenario may be cancelled.
     */
    default boolean isCancelable()
    {
        return false;
    }
}
