package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * The caller's tracker of a tech log fetch made by a Scenario2 factory method (TechLogScenario, TechLogFileScenario3).
 */
public interface TechLogTarget extends TechLogTracker
{
}
