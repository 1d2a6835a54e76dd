package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * The caller's handler of a tech log file list request made by a Scenario2 factory method.
 */
public interface TechLogRequest extends BtsActionHandler
{
}
