package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

/** The caller's listener of the non-operational backhaul parameter scenarios. */
public interface BackhaulListener extends ScenarioListener {
}
