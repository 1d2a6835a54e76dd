/*
 * Parses a DOM node into a list of TestItem objects. It builds one BasicTestItem per item child
 * from that child's mcc, mnc, petype and reset fields.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.cabinettests.BasicTestItem;
import com.nokia.em.bts.coreasset.scenario.cabinettests.TestItem;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer during a cabinet test: one "item" element per test item, holding "mcc", "mnc", "petype" and "reset". */
public class ReportMessage extends MasterMessage {
    /**
     * Filled only by the constructor, in document order; getItems returns this list itself, so
     * callers can modify it.
     */
    private final List<TestItem> items = new ArrayList<TestItem>();

    public ReportMessage(int scenarioId, Node node) throws Exception {
        super(scenarioId);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (!children.item(i).getNodeName().equals("item")) {
                continue;
            }
            // Each item starts with null strings and reset -1, so fields missing from the XML
            // reach BasicTestItem as those defaults.
            String mcc = null, mnc = null, petype = null;
            int reset = -1;
            NodeList fields = children.item(i).getChildNodes();
            for (int j = 0; j < fields.getLength(); j++) {
                Node field = fields.item(j);
                if (field.getFirstChild() == null) {
                    continue;
                }
                String name = field.getNodeName();
                // Empty fields were skipped above, so the value comes from the first child's text;
                // unknown field names are ignored.
                String value = field.getFirstChild().getNodeValue();
                if (name.equals("mcc")) {
                    mcc = value.trim();
                } else if (name.equals("mnc")) {
                    mnc = value.trim();
                } else if (name.equals("petype")) {
                    petype = value.trim();
                } else if (name.equals("reset")) {
                    reset = Integer.parseInt(value.trim());
                }
            }
            // An item is added even when none of its fields were found; an empty item element
            // gives (null, null, null, -1).
            items.add(new BasicTestItem(mcc, mnc, petype, reset));
        }
    }

    public final List<TestItem> getItems() {
        return items;
    }
}
