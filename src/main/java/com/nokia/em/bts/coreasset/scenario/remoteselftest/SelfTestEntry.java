/*
 * Reads one self test entry from DOM child nodes, keeping each element child's name and trimmed
 * text. toXml() writes those pairs back inside an entry element that carries the id.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An entry of a self test step: its id and the texts of its child elements, by element name.
 */
class SelfTestEntry {

	private final String id;
	/**
	 * Insertion order keeps the source's element order. A repeated element name keeps its first
	 * position but takes the last text.
	 */
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public SelfTestEntry(String id, NodeList nodes) {
		this.id = id;
		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				values.put(child.getNodeName(), child.getTextContent().trim());
			}
		}
	}

	public String toXml() {
		StringBuilder text = new StringBuilder("<entry id=\"").append(id).append("\">");
		for (Map.Entry<String, String> value : values.entrySet()) {
			text.append('<').append(value.getKey()).append('>').append(value.getValue());
			text.append("</").append(value.getKey()).append('>');
		}
		return text.append("</entry>").toString();
	}
}
