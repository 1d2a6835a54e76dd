/*
 * Parses a DOM node into one status code read from its status child.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer to ReleaseScenarioMessage: element "status" holds the status code (36: released). */
public class ReleaseResponse extends MasterMessage {
    /**
     * Holds -1 until a status child with text is parsed; several such children leave the last
     * value.
     */
    private int status = -1;

    public ReleaseResponse(int scenarioId, Node node) throws Exception {
        super(scenarioId);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeName().equals("status") && child.getFirstChild() != null) {
                // Whitespace is trimmed first; non-numeric text throws NumberFormatException out
                // of the constructor.
                status = Integer.parseInt(child.getFirstChild().getNodeValue().trim());
            }
        }
    }

    public final int getStatus() {
        return status;
    }
}
