/*
 * Parses a DOM node into a map from parameter id to value. It reads the id and value elements of
 * each param child as longs.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Answer: parameter values by parameter id. Elements: param, each with children id and value. */
public class ParamsResponse extends MasterMessage {
    /**
     * Created empty and filled only by the constructor; getParams returns this live map, not a
     * copy.
     */
    private final Map<Long, Long> params = new HashMap<Long, Long>();

    public ParamsResponse(int scenarioId, Node node) throws Exception {
        super(scenarioId);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (!children.item(i).getNodeName().equals("param"))
                continue;
            Long id = null;
            Long value = null;
            NodeList fields = children.item(i).getChildNodes();
            for (int j = 0; j < fields.getLength(); j++) {
                Node field = fields.item(j);
                // Elements with no first child, such as empty ones, are skipped rather than
                // parsed.
                if (field.getFirstChild() == null)
                    continue;
                String text = field.getFirstChild().getNodeValue().trim();
                if (field.getNodeName().equals("id"))
                    id = Long.valueOf(text);
                else if (field.getNodeName().equals("value"))
                    value = Long.valueOf(text);
            }
            // A param missing either id or value is dropped, and a repeated id overwrites the
            // earlier value. For example, ids 5 and 5 with values 1 and 2 leave 5 mapped to 2.
            if (id != null && value != null)
                params.put(id, value);
        }
    }

    public final Map<Long, Long> getParams() {
        return params;
    }
}
