package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * The caller's handler of the frequency difference import, export and read scenarios.
 */
public interface FrequencyDifferenceInput extends BtsActionHandler {
}
