package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import org.w3c.dom.Node;

/** The BTS's answer to a BackhaulParamsQuery. */
public interface ScenarioReply {

    /** The element whose children are the backhaul parameters. */
    Node getContent();
}
