/*
 * Builds itself from an XML node by reading the text of its "result" and "progress" child elements
 * as ints. Either value stays -1 when its element is absent.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer to the tech log files scenario: elements "result" and "progress". */
public class ScenarioResponse extends MasterMessage {
    private int result = -1;
    private int progress = -1;

    public ScenarioResponse(int scenarioId, Node node) throws Exception {
        super(scenarioId);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Children with no first child, such as an empty element, are skipped for both names,
            // so <progress/> leaves progress at -1.
            if (child.getFirstChild() == null) {
                continue;
            }
            if (child.getNodeName().equals("result")) {
                // The text is trimmed first, so <result> 3 </result> gives 3. Non-numeric text
                // throws a NumberFormatException out of the constructor, and a repeated element
                // overwrites the earlier value.
                result = Integer.parseInt(child.getFirstChild().getNodeValue().trim());
            } else if (child.getNodeName().equals("progress")) {
                progress = Integer.parseInt(child.getFirstChild().getNodeValue().trim());
            }
        }
    }

    public final int getResult() {
        return result;
    }

    public final int getProgress() {
        return progress;
    }
}
