/*
 * Controller for an input or output command. SourceType selects the direction and EnableMode
 * selects enable or disable, while begin and signal receive the outcome.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * The caller's controller of a hardware input or output command (HwParameterScenario).
 */
public interface HwParameter {

	/** Whether the command is for an input or an output. */
	enum SourceType {
		INPUT, OUTPUT
	}

	/** Whether the command enables or disables. */
	enum EnableMode {
		ON_ENABLE, ON_DISABLE
	}

	void begin();

	void signal(int code);
}
