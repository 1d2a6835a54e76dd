package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import java.util.Date;

/** Where a PerformanceXmlParser puts the measured values it reads. */
public abstract class AbstractConfiguration {

	/** One measured value: when it was measured, by which sender, in which group, its name and its value. */
	public abstract void addMeasurement(Date date, String sender, String groupId, String key, String value);
}
