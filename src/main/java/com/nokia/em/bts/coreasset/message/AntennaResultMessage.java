/*
 * Reads an antenna answer from a DOM node by scanning its direct children once, in any order.
 * Unknown elements are ignored, and an absent element leaves -1 or null.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer: an antenna's type, read from the elements "resultType" and "resultValue". */
public class AntennaResultMessage extends MasterMessage {
	private int resultType = -1;
	private String resultValue;

	public AntennaResultMessage(int id, Node node) throws Exception {
		super(id);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Skips empty elements and whitespace text nodes, since neither has a first child.
			if (child.getFirstChild() == null)
				continue;
			// Only the first text node is read and trimmed; a non-numeric resultType makes
			// parseInt throw out of the constructor.
			String text = child.getFirstChild().getNodeValue().trim();
			if (child.getNodeName().equals("resultType"))
				resultType = Integer.parseInt(text);
			else if (child.getNodeName().equals("resultValue"))
				resultValue = text;
		}
	}

	public final int getResultType() {
		return resultType;
	}

	public final String getResultValue() {
		return resultValue;
	}
}
