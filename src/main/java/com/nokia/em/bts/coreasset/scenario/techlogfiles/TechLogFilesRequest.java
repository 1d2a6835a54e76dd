package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * The caller's listener of a tech log files scenario made by a Scenario2 factory method.
 */
public interface TechLogFilesRequest extends StatusListener
{
}
