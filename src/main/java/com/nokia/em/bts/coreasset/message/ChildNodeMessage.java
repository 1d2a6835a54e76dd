/*
 * Reads the direct children of a DOM node and turns the text of one expected child element into an
 * integer code, which getCode returns afterwards. Each child must be either that element or a text
 * node, otherwise construction throws. The tag and value names come from a string table that is
 * filled once when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class ChildNodeMessage extends MasterMessage {

	private int code;

	public ChildNodeMessage(int sequence, Node node) throws Exception {
		super(sequence);

		// The code stays -1 when no matching child carries one of the three recognised values.
		this.code = -1;

		NodeList nodes = node.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {

			// Children are compared by exact node name against tagNames[2], and only that
			// element's text is examined.
			if (nodes.item(i).getNodeName().compareTo(tagNames[2]) == 0) {

				// an empty element falls through to the node type check below
				if (nodes.item(i).getFirstChild() != null) {

					String info = nodes.item(i).getFirstChild().getNodeValue().trim();

					// Each recognised value sets the code and skips to the next child, so if
					// several matching elements appear, the last recognised one wins.
					if (info.compareTo(tagNames[4]) == 0) {
						code = 36;
						continue;
					}

					if (info.compareTo(tagNames[1]) == 0) {
						code = 77;
						continue;
					}

					if (info.compareTo(tagNames[3]) == 0) {
						code = 37;
					}
					// An unrecognised value leaves the code unchanged rather than throwing.
					continue;
				}
			}

			if (nodes.item(i).getNodeType() == Node.TEXT_NODE) {
				continue;
			}

			// Any other child, such as a different element or a comment, aborts construction with
			// tagNames[0] as the exception message.
			throw new InstantiationException(tagNames[0]);
		}
	}

	public final int getCode() {
		return code;
	}

	private static final String[] tagNames;
	private static final String labelOne;
	private static final String labelTwo;
	private static final String labelThree;
	private static final String labelFour;

	static {
		labelFour = decode("");
		labelThree = decode("");
		labelOne = decode("");
		labelTwo = decode("");
		tagNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// Strings are stored masked; each char is XORed with a five-step key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 92;
				break;
			case 1:
				mask = 76;
				break;
			case 2:
				mask = 104;
				break;
			case 3:
				mask = 59;
				break;
			default:
				mask = 49;
				break;
			}
			// The key depends on the index modulo five, so index 7 uses 7 % 5 = 2 and is XORed
			// with 104.
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
