/*
 * Holds one static, mutable, package-wide switch that this package's scenarios read.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Flow switch of this package's scenarios: when false, handling a response ends at its first outcome.
 */
final class CoreAssetSettings {

	static boolean fallThrough;
}
