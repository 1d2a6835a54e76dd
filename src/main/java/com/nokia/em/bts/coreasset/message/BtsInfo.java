/*
 * Reads a BTS's id, description and result from the direct children of a DOM node in one pass, in
 * any order. Unknown tags are ignored, and a repeated tag keeps its last value.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer: a BTS's id and description and a result, read from the elements "id", "description" and "result". */
public class BtsInfo extends MasterMessage {
	private int id = -1;
	private String description;
	private int result = -1;

	public BtsInfo(int messageId, Node node) throws Exception {
		super(messageId);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Empty elements and whitespace text nodes have no first child, so they are skipped
			// and the defaults stay.
			if (child.getFirstChild() == null)
				continue;
			// Text is trimmed before parsing, so " 5 " gives 5; non-numeric id or result text
			// throws NumberFormatException from the constructor.
			String text = child.getFirstChild().getNodeValue().trim();
			if (child.getNodeName().equals("id"))
				id = Integer.parseInt(text);
			else if (child.getNodeName().equals("description"))
				description = text;
			else if (child.getNodeName().equals("result"))
				result = Integer.parseInt(text);
		}
	}

	public final int getId() {
		return id;
	}

	public final String getDescription() {
		return description;
	}

	public final int getResult() {
		return result;
	}
}
