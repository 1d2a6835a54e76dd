package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * The caller's handler of the frequency difference loader scenario.
 */
public interface FrequencyDifferenceSettings extends BtsActionHandler {
}
