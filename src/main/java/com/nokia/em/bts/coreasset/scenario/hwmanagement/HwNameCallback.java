/*
 * Receives each status message of a named BTS scenario, or a single code when the run ends without
 * a status message.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.message.ScenarioStatusMessage;

/**
 * The caller's handler of a named scenario run on the BTS (HwNameScenario).
 */
public interface HwNameCallback {

	void handleStatus(ScenarioStatusMessage status);

	void handleCode(int code);
}
