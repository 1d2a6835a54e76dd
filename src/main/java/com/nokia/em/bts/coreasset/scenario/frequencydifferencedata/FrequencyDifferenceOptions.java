package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * The caller's handler of the frequency difference data snapshot scenario.
 */
public interface FrequencyDifferenceOptions extends BtsActionHandler {
}
