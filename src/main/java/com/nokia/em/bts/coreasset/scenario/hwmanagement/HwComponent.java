/*
 * Callbacks for an attribute request on a BTS object, each naming the BTS id and the object; a
 * failure also carries a code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's handler of an attribute request on a BTS object (HwRequestScenario).
 */
public interface HwComponent {

	void requestAccepted(int btsId, String objectName);

	void requestCompleted(int btsId, String objectName);

	void requestFailed(int btsId, String objectName, int errorCode);
}
