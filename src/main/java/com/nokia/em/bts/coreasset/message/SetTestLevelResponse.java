/*
 * Parses the "status" child of the given XML node as an int. It stays -1 when no non-empty status
 * element is present.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer to SetTestLevelRequest: element "status" holds the status code (36: success). */
public class SetTestLevelResponse extends MasterMessage {
    private int status = -1;

    public SetTestLevelResponse(int scenarioId, Node node) throws Exception {
        super(scenarioId);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeName().equals("status") && child.getFirstChild() != null) {
                // Whitespace is trimmed before parsing, so " 12 " becomes 12. With two status
                // elements the last one wins, and non-numeric text throws a NumberFormatException.
                status = Integer.parseInt(child.getFirstChild().getNodeValue().trim());
            }
        }
    }

    public final int getStatus() {
        return status;
    }
}
