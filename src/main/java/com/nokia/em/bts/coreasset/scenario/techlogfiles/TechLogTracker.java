package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * The caller's tracker of a tech log fetch (TechLogFileScenario3).
 */
public interface TechLogTracker extends Tracker
{
}
