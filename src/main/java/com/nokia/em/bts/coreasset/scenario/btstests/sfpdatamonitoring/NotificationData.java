/*
 * Wraps one DOM node and returns the same reference it was given. Changes a callback makes to the
 * node are therefore seen by every holder of it.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import org.w3c.dom.Node;

/**
 * SFP data the BTS has sent: the xml node of its notification.
 */
public class NotificationData {

    private final Node xmlNode;

    public NotificationData(Node xmlNode) {
        this.xmlNode = xmlNode;
    }

    public Node getXmlNode() {
        return xmlNode;
    }
}
