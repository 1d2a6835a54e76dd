/*
 * Reads a priority and a name from the direct children of a DOM node. A child is skipped unless
 * its first child carries a non-null value. A priority element whose trimmed text equals tagLevel
 * or tagFlag sets one of two priority constants. A name element sets the trimmed name. The tag
 * strings come from decode when the class is initialised.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class PriorityNameMessage extends MasterMessage {
	/**
	 * Stays 28 when no priority element has matching text.
	 */
	private int priority = 28;
	/**
	 * Stays null unless a name element with text appears; if several appear, the last one wins.
	 */
	private String name;

	private static final String tagName = decode("");
	private static final String tagFlag = decode("");
	private static final String tagLevel = decode("");
	private static final String tagPriority = decode("");

	public PriorityNameMessage(int scenarioId, Node nodeRoot) throws Exception {
		super(scenarioId);
		NodeList nodes = nodeRoot.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// This guard means the later getNodeValue().trim() calls never receive a null value.
			if (!node.hasChildNodes() || node.getFirstChild() == null
					|| node.getFirstChild().getNodeValue() == null)
				continue;
			if (node.getNodeName().equals(tagPriority) == true) {
				String type = node.getFirstChild().getNodeValue().trim();
				// Unmatched text leaves the priority as it was instead of resetting it.
				if (type.equals(tagLevel))
					this.priority = FACTORYPRIORITY;
				else if (type.equals(tagFlag))
					this.priority = USERPRIORITY;
				continue;
			}
			if (node.getNodeName().equals(tagName) == true)
				this.name = node.getFirstChild().getNodeValue().trim();
		}
	}

	public int getPriority() {
		return priority;
	}

	public String getName() {
		return name;
	}

	private static final int USERPRIORITY = 37;
	private static final int FACTORYPRIORITY = 36;

	// tag texts are stored XOR-ed with a repeating five-value key
	private static String decode(String str) {
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int key;
			// Same modulo-5 scheme as in LabelCodeMessage, but with a different key set.
			switch (i % 5) {
			case 0:
				key = 29;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 123;
				break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c).intern();
	}
}
