/*
 * Parses a DOM node into one settings string, taken from the trimmed text of its settings child.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Answer: the hardware settings of a scenario. Element: settings. */
public class HwAssetMessage extends MasterMessage {
    /**
     * Stays null when no settings child with text exists; with several such children, the last one
     * read wins.
     */
    private String settings;

    public HwAssetMessage(int scenarioId, Node node) throws Exception {
        super(scenarioId);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeName().equals("settings") && child.getFirstChild() != null)
                settings = child.getFirstChild().getNodeValue().trim();
        }
    }

    public final String getSettings() {
        return settings;
    }
}
