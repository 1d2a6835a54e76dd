/*
 * Keeps the DOM element of the answer by reference and exposes it as ScenarioReply.getContent.
 * That is the type BackhaulRetryScenario checks for before building BackhaulParameters from the
 * content.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.RpMessage;

/** Answer: the BTS's non-operational backhaul parameters, one child element each (see BackhaulParameterKey). */
public class AcNonOpBackhaulParamsMessage extends RpMessage implements ScenarioReply {
    private final Node content;

    public AcNonOpBackhaulParamsMessage(int scenarioId, Node node) {
        super(scenarioId);
        this.content = node;
    }

    @Override
    public final Node getContent() {
        return content;
    }
}
