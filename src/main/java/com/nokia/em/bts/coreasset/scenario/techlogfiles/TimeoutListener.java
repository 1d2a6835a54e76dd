/*
 * Fires on a timer tick: it reports error 68 to the scenario's handler first and then stops the
 * scenario, so the handler hears the error before stop runs.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener that ends its scenario when the BTS has not answered in time (code 68).
 */
class TimeoutListener implements ActionListener
{
	private final AbstractTechLogFileScenario scenario;

	TimeoutListener(AbstractTechLogFileScenario scenario)
	{
		this.scenario = scenario;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		scenario.scenarioHandler.onError(68);
		scenario.stop();
	}
}
