/*
 * The two service account actions a request can carry to the BTS.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/** What a ServiceAccountScenario asks the BTS to do with its service account. */
public enum ServiceAccountRequestType {
    ENABLE,
    DISABLE
}
