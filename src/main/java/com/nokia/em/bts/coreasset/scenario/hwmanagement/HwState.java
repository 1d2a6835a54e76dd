/*
 * The three hardware states a BTS report can give: available, already in the model, or not
 * available.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * A hardware state that the BTS reports (HwStateScenario).
 */
public enum HwState {
	Available, AlreadyInModel, NotAvailable
}
