/*
 * Looks up the first element with a fixed name anywhere in the node's owning document and maps its
 * trimmed text to a code. The codes match NodeKindMessage's, but the table indexes and XOR key
 * differ. A direct code can also be supplied through the first constructor, and getCode returns
 * whichever value was set.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class NodeTypeMessage extends MasterMessage {

	private int code;

	public NodeTypeMessage(int sequence, int code) {
		super(sequence);
		this.code = code;
	}

	public NodeTypeMessage(int sequence, Node node) throws Exception {
		super(sequence);

		this.code = -1;
		// tagNames[4] is the element name, and the search covers the entire document rather than
		// only the descendants of node.
		NodeList nodes = node.getOwnerDocument().getElementsByTagName(tagNames[4]);
		if (nodes.getLength() == 0) {
			// 34 means that no such element exists, and returning here skips the value
			// comparisons.
			code = 34;
			return;
		} else {
			// Only the first match's first child is read and trimmed before comparing.
			String type = nodes.item(0).getFirstChild().getNodeValue().trim();

			if (type.compareTo(tagNames[2]) == 0) {
				code = 29;
				return;
			} else if (type.compareTo(tagNames[1]) == 0) {
				code = 30;
				return;
			} else if (type.compareTo(tagNames[0]) == 0) {
				code = 31;
				return;
			} else if (type.compareTo(tagNames[3]) == 0) {
				// Any other value leaves the code at -1.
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
		labelTwo = decode("");
		labelThree = decode("");
		labelFour = decode("");
		labelOne = decode("");
		labelFive = decode("");
		tagNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// Strings are stored masked; each char is XORed with a five-step key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 41;
				break;
			case 1:
				mask = 116;
				break;
			case 2:
				mask = 29;
				break;
			case 3:
				mask = 34;
				break;
			default:
				mask = 99;
				break;
			}
			// At index 9 the branch falls to default because 9 % 5 = 4, so that character is XORed
			// with 99.
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
