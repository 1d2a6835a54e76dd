/*
 * Builds one configuration entry from a DOM node by walking its direct children once and matching
 * each element name, so element order does not matter. A repeated element overwrites the earlier
 * value. Text is trimmed, and current and total hold a progress position, for example current 3
 * with total 10.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Answer: a configuration entry of a test run with its progress, read from the elements
 * "id", "name", "value", "description", "current" and "total".
 */
public class BtsConfigEntry extends MasterMessage {
	/**
	 * -1 marks a numeric element that was missing or empty; the string fields stay null in the
	 * same case.
	 */
	private int id = -1;
	private String name;
	private String value;
	private String description;
	private int current = -1;
	private int total = -1;

	public BtsConfigEntry(int messageId, Node node) throws Exception {
		super(messageId);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getFirstChild() == null)
				continue;
			// Only the first child's text is taken. A non-numeric id, current or total makes
			// parseInt throw, and the entry is not built.
			String text = child.getFirstChild().getNodeValue().trim();
			String tag = child.getNodeName();
			if (tag.equals("id"))
				id = Integer.parseInt(text);
			else if (tag.equals("name"))
				name = text;
			else if (tag.equals("value"))
				value = text;
			else if (tag.equals("description"))
				description = text;
			else if (tag.equals("current"))
				current = Integer.parseInt(text);
			else if (tag.equals("total"))
				total = Integer.parseInt(text);
		}
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}

	public final String getDescription() {
		return description;
	}

	public final int getCurrent() {
		return current;
	}

	public final int getTotal() {
		return total;
	}
}
