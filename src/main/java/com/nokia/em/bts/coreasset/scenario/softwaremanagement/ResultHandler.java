/*
 * Single-method callback; DefaultResultHandler implements it by logging the result type.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Takes the result type of a file upload that the BTS reports.
 */
public interface ResultHandler
{
    void handleResult(int resultType);
}
