/*
 * Builds a message holding a label, a code and a subcode, either from values the caller passes or
 * by scanning the direct children of a DOM node. A label element sets the label, a type element
 * maps its text to a code constant, and a kind element maps its text to a subcode. All tag names
 * and expected texts are static strings that decode produces when the class is initialised. The
 * three getters return the stored values unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class LabelCodeMessage extends MasterMessage {

	/**
	 * Stores the caller's values as given, with no range or null check.
	 */
	public LabelCodeMessage(int scenarioId, String label, int code,
			int subCode) {
		super(scenarioId);
		this.label = label;
		this.code = code;
		this.subCode = subCode;
	}

	/**
	 * Each field starts at defaultLabel or -1, so an element that is missing or has unmatched text
	 * leaves that default in place. Children are read in order, so a later matching element
	 * overwrites the value from an earlier one.
	 */
	public LabelCodeMessage(int scenarioId, Node nodeRoot) throws Exception {
		super(scenarioId);
		this.label = defaultLabel;
		this.code = -1;
		this.subCode = -1;

		NodeList nodes = nodeRoot.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			try {
				if (nodes.item(i).getNodeName().compareTo(tagLabel) == 0) {
					// An element with no child leaves the label unchanged. A first child whose
					// value is null makes trim throw NullPointerException, which leaves the
					// constructor.
					if (nodes.item(i).getFirstChild() != null) {
						this.label = nodes.item(i).getFirstChild()
								.getNodeValue().trim();
						continue;
					}
				}

				if (nodes.item(i).getNodeName().compareTo(tagType) == 0
						&& nodes.item(i).getFirstChild() != null) {

					String type = nodes.item(i).getFirstChild().getNodeValue()
							.trim();
					// Matching uses the trimmed text, so " x " is compared as "x". Text that
					// equals none of the three strings keeps the code it had, -1 when no earlier
					// match exists.
					if (type.compareTo(typeTestId) == 0)
						code = LABELTESTID;
					else if (type.compareTo(typeSetPlatform) == 0)
						code = LABELSETPLATFORM;
					else if (type.compareTo(typeDescriptor) == 0)
						code = LABELDESCRIPTOR;
					continue;
				}

				if (nodes.item(i).getNodeName().compareTo(tagKind) == 0) {
					if (nodes.item(i).getFirstChild() == null)
						continue;

					String kind = nodes.item(i).getFirstChild().getNodeValue()
							.trim();
					// Same pattern for subCode: kindOther gives 37, and unmatched text keeps the
					// prior subCode.
					if (kind.compareTo(kindTestType) == 0)
						subCode = LABELTESTTYPE;
					else if (kind.compareTo(kindOther) == 0)
						subCode = 37;
				}

			} catch (Exception e) {
				throw e;
			}
		}
	}

	public final int getSubCode() {
		return subCode;
	}

	public final int getCode() {
		return code;
	}

	public final String getLabel() {
		return label;
	}

	private static final String tagKind = decode("");
	private static final String tagLabel = decode("");
	private static final String defaultLabel = decode("");
	private static final String kindOther = decode("");
	private static final String typeDescriptor = decode("");
	private static final String typeSetPlatform = decode("");
	private static final String typeTestId = decode("");
	private static final String tagType = decode("");
	private static final String kindTestType = decode("");

	private String label;
	private int code;
	private int subCode;

	private static final int LABELTESTID = 'H';
	private static final int LABELSETPLATFORM = 'I';
	private static final int LABELTESTTYPE = '$';
	private static final int LABELDESCRIPTOR = 'J';

	// tag texts are stored XOR-ed with a repeating five-value key
	private static String decode(String str) {
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int key;
			// The key depends only on index modulo 5; for example, index 6 uses the case 1 key.
			switch (i % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 5;
				break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		// Interning returns the shared instance for equal text.
		return new String(c).intern();
	}
}
