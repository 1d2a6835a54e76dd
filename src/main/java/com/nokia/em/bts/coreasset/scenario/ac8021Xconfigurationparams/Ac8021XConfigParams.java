/*
 * Holds 802.1X parameters as name-to-value pairs in a LinkedHashMap, so iteration follows
 * insertion or document order. One constructor copies a caller's map; the other collects the child
 * elements of a DOM element.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The 802.1X configuration parameters, value by the name of the XML element that carries it. */
public class Ac8021XConfigParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public Ac8021XConfigParams(Map<String, String> params) {
		this.params.putAll(params);
	}

	/** Reads the parameters from the child elements of the element given. */
	public Ac8021XConfigParams(Node element) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node item = children.item(i);
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				// Only element children count, and values are trimmed. A repeated element name
				// keeps its first position in the map but takes the last value.
				params.put(item.getNodeName(), item.getTextContent().trim());
			}
		}
	}

	/**
	 * Returns the internal map itself, so changes made through it alter this object.
	 */
	public Map<String, String> getParams() {
		return params;
	}
}
