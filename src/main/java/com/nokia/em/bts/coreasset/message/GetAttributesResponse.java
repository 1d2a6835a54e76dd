/*
 * Parses a DOM node into one result code by scanning its direct children for a resultCode element.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Answer: result of an attribute request. Element: resultCode. */
public class GetAttributesResponse extends MasterMessage {
    /**
     * Stays -1 when no resultCode child with text is found.
     */
    private int resultCode = -1;

    public GetAttributesResponse(int scenarioId, Node node) throws Exception {
        super(scenarioId);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Children without a first child are skipped, and with several matches the last one
            // wins; non-numeric text throws out of the constructor.
            if (child.getNodeName().equals("resultCode") && child.getFirstChild() != null)
                resultCode = Integer.parseInt(child.getFirstChild().getNodeValue().trim());
        }
    }

    public final int getResultCode() {
        return resultCode;
    }
}
