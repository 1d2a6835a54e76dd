/*
 * Maps the text of a named element to an integer code, or accepts a code directly through the
 * first constructor. The search runs through node.getOwnerDocument, so the passed node only serves
 * to locate its document, and only the first match in document order is read. Names come from a
 * string table filled when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class NodeKindMessage extends MasterMessage {

	private int code;

	public NodeKindMessage(int sequence, int code) {
		super(sequence);
		this.code = code;
	}

	public NodeKindMessage(int sequence, Node node) throws Exception {
		super(sequence);

		this.code = -1;

		// getElementsByTagName searches the whole document, not just the subtree under node.
		NodeList nodes = node.getOwnerDocument().getElementsByTagName(tagNames[1]);
		if (nodes.getLength() == 0) {
			// 34 marks that the element is absent, which is distinct from -1, meaning the element
			// is present but its value is unrecognised.
			code = 34;
		} else {
			// Only the first child of the element is read, and trimming keeps surrounding
			// whitespace from breaking the comparisons.
			String type = nodes.item(0).getFirstChild().getNodeValue().trim();

			if (type.compareTo(tagNames[3]) == 0) {
				code = 29;
			} else if (type.compareTo(tagNames[2]) == 0) {
				code = 30;
			} else if (type.compareTo(tagNames[4]) == 0) {
				code = 31;

			} else 	if (type.compareTo(tagNames[0]) == 0) {
				code = 50;
			}
		}
	}

	public int getCode() {
		return code;
	}
	
	private static final String[] tagNames;
	private static final String labelOne;
	private static final String labelTwo;
	private static final String labelThree;
	private static final String labelFour;
	private static final String labelFive;

	static {
		labelThree = decode("");
		labelFive = decode("");
		labelFour = decode("");
		labelTwo = decode("");
		labelOne = decode("");
		tagNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// Strings are stored masked; each char is XORed with a five-step key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 65;
				break;
			case 1:
				mask = 95;
				break;
			case 2:
				mask = 24;
				break;
			case 3:
				mask = 3;
				break;
			default:
				mask = 93;
				break;
			}
			// For index 3 the key is 3 % 5 = 3, so that character is XORed with 3.
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
