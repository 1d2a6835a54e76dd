// Stand-in for the platform's NodeUtil: reads the text of a DOM node.
package com.nokia.em.bts.rp.master.tool;

import org.w3c.dom.Node;

public final class NodeUtil {
    private NodeUtil() {
    }

    /** The node's text, trimmed (null if it has none). */
    public static String getText(Node node) {
        String text = node.getTextContent();
        return text == null ? null : text.trim();
    }
}
