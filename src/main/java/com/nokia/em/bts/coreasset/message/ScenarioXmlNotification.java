/*
 * Keeps the DOM node it was given by reference, without parsing it, so getXmlNode returns that
 * same node object.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Notification carrying an XML node (SFP data), handed on as it is. */
public class ScenarioXmlNotification extends MasterMessage {
    private final Node xmlNode;

    public ScenarioXmlNotification(int scenarioId, Node xmlNode) {
        super(scenarioId);
        this.xmlNode = xmlNode;
    }

    public final Node getXmlNode() {
        return xmlNode;
    }
}
