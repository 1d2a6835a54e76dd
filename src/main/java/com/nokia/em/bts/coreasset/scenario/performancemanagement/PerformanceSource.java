package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.AbstractConfiguration;

/** The caller's store of performance measurements: a PerformanceScenario parses the files it fetches into it. */
public abstract class PerformanceSource extends AbstractConfiguration {
}
