/*
 * Receives either the settings text of a request or a single result code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's handler of a settings request (ScenarioStopper).
 */
public interface ScenarioCallbacks {

	void handleSettings(String settings);

	void handleCode(int code);
}
