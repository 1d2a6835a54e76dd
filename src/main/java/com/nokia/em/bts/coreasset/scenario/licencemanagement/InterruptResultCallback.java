/*
 * Implements every LicenceStatusListener method by logging the value at debug level through the
 * stopped scenario's logger and then discarding it.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Takes the place of a licence scenario's callback once the scenario has been stopped: what the
 * scenario still reports is logged, not passed on to the caller.
 */
class InterruptResultCallback implements LicenceStatusListener {

	private final LicenceScenario scenario;

	InterruptResultCallback(LicenceScenario scenario) {
		this.scenario = scenario;
	}

	/**
	 * Every callback funnels through here, so one log format covers all dropped results.
	 */
	private void drop(Object result) {
		scenario.logger.debug("stopped, result dropped: " + result);
	}

	public void notifyFlags(LicenceInfo2[] licences) {
		// Logs only the count; for example, three entries log as "3 licences". The array must not
		// be null, because its length is read.
		drop(licences.length + " licences");
	}

	public void notifyStatus(int status) {
		drop(status);
	}

	public void updatingStarted(String filePath) {
		drop(filePath);
	}

	public void updatingReady(String filePath) {
		drop(filePath);
	}

	public void requestRejected(String filePath) {
		drop(filePath);
	}

	public void statusChanged(String filePath, int status) {
		drop(filePath + " " + status);
	}
}
