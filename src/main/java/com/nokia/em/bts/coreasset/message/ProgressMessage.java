/*
 * Parses a DOM node into one integer taken from its progress child.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Answer: progress of a running test (100 when done). Element: progress. */
public class ProgressMessage extends MasterMessage {
    /**
     * -1 means no progress child with text was found; otherwise the last one read is kept.
     */
    private int progress = -1;

    public ProgressMessage(int scenarioId, Node node) throws Exception {
        super(scenarioId);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeName().equals("progress") && child.getFirstChild() != null)
                progress = Integer.parseInt(child.getFirstChild().getNodeValue().trim());
        }
    }

    public final int getProgress() {
        return progress;
    }
}
