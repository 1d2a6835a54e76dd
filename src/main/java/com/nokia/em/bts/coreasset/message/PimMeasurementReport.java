/*
 * Parses a DOM node into one float, the trimmed text of its measurement child.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer during PIM monitoring: element "measurement" holds the measured PIM value. */
public class PimMeasurementReport extends MasterMessage {
    /**
     * -1 signals that no measurement child with text was present; a parsed value replaces it.
     */
    private float measurement = -1;

    public PimMeasurementReport(int scenarioId, Node node) throws Exception {
        super(scenarioId);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeName().equals("measurement") && child.getFirstChild() != null) {
                // Non-numeric text makes Float.parseFloat throw, and the exception escapes the
                // constructor.
                measurement = Float.parseFloat(child.getFirstChild().getNodeValue().trim());
            }
        }
    }

    public final float getMeasurement() {
        return measurement;
    }
}
