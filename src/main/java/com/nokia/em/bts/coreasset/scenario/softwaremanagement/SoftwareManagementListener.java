package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * The caller's listener of the software management scenario.
 */
public interface SoftwareManagementListener extends ScenarioListener {
}
