package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * The caller's spec of the performance data wanted. The library reads nothing of it: the PerformanceSession
 * keeps the one set last and each PerformanceRequest carries it to the BTS.
 */
public interface PerformanceSpec {
}
