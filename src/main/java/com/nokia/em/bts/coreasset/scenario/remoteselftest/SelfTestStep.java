/*
 * Builds one self-test step from the child nodes of a DOM element and writes it back out as text.
 * The constructor walks the children once. Three of them fill name, type and value from their
 * trimmed text, and one holds nested entry elements, each turned into a SelfTestEntry from an
 * attribute and its own children. toXml then joins fixed fragments from the static string table
 * with those fields and appends each entry's own toXml output in list order.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelfTestStep {

	/**
	 * Filled by readChildren during construction; the field initializer runs before the
	 * constructor body, so the list exists when readChildren adds to it.
	 */
	private List<SelfTestEntry> entries = new ArrayList<SelfTestEntry>();
	private String name;
	private String type;
	private String value;
	private final static String[] strings;

	public SelfTestStep(NodeList nodes) {
		readChildren(nodes);
	}

	/**
	 * Returns the internal list itself, so anything a caller adds is written out by toXml.
	 */
	public List<SelfTestEntry> getEntries() {
		return entries;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Fields never set by readChildren are appended as the text null, since StringBuilder.append
	 * prints null references that way.
	 */
	public String toXml() {
		StringBuilder text = new StringBuilder();

		text.append(strings[8]);
		text.append(strings[6]);
		text.append(name);
		text.append(strings[9]);
		text.append(type);
		text.append(strings[7]);
		text.append(value);

		for (SelfTestEntry entry : entries) {
			text.append(entry.toXml());
		}

		return text.toString();
	}

	/**
	 * Children with any other name, such as whitespace text nodes, are skipped; a repeated name,
	 * type or value child overwrites the earlier one.
	 */
	private void readChildren(NodeList nodes) {
		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);

			if (strings[2].equals(child.getNodeName())) {
				// An element with no child node has no first child, so getFirstChild returns null
				// and this call throws NullPointerException; the type and value branches behave
				// the same way.
				setName(child.getFirstChild().getNodeValue().trim());
			}

			else if (strings[1].equals(child.getNodeName())) {
				setType(child.getFirstChild().getNodeValue().trim());
			}

			else if (strings[4].equals(child.getNodeName())) {
				setValue(child.getFirstChild().getNodeValue().trim());
			}

			else if (strings[5].equals(child.getNodeName())) {
				NodeList entryNodes = child.getChildNodes();

				for (int j = 0; j < entryNodes.getLength(); j++) {
					Node entryChild = entryNodes.item(j);
					// Only children with this name become entries; getNamedItem returns null when
					// the attribute is absent, which makes the constructor call below throw.
					if (strings[0].equals(entryChild.getNodeName())) {
						SelfTestEntry entry = new SelfTestEntry(entryChild.getAttributes().getNamedItem(strings[3]).getNodeValue(), entryChild.getChildNodes());
						getEntries().add(entry);
					}
				}
			}
		}
	}

	// Not referenced elsewhere in this class.
	private static final String FIRST_CONSTANT, SECOND_CONSTANT, THIRD_CONSTANT, FOURTH_CONSTANT, FIFTH_CONSTANT;
	// Decodes the string table used by this class.
	static {
		// Ten entries fill the table in index order, then the last five results go to the constant
		// fields, all using the same five-key XOR cycle by index mod 5.
		String[] s = new String[10];
		int i = 0;
		String s1 = "";
		char ac[] = s1.toCharArray();
		for (int j = 0; j < ac.length; j++)
			ac[j] ^= j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int k = 0; k < ac.length; k++)
			ac[k] ^= k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int l = 0; l < ac.length; l++)
			ac[l] ^= l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int i1 = 0; i1 < ac.length; i1++)
			ac[i1] ^= i1 % 5 != 0 ? i1 % 5 != 1 ? i1 % 5 != 2 ? i1 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int j1 = 0; j1 < ac.length; j1++)
			ac[j1] ^= j1 % 5 != 0 ? j1 % 5 != 1 ? j1 % 5 != 2 ? j1 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int k1 = 0; k1 < ac.length; k1++)
			ac[k1] ^= k1 % 5 != 0 ? k1 % 5 != 1 ? k1 % 5 != 2 ? k1 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int l1 = 0; l1 < ac.length; l1++)
			ac[l1] ^= l1 % 5 != 0 ? l1 % 5 != 1 ? l1 % 5 != 2 ? l1 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int i2 = 0; i2 < ac.length; i2++)
			ac[i2] ^= i2 % 5 != 0 ? i2 % 5 != 1 ? i2 % 5 != 2 ? i2 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int m2 = 0; m2 < ac.length; m2++)
			ac[m2] ^= m2 % 5 != 0 ? m2 % 5 != 1 ? m2 % 5 != 2 ? m2 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int n2 = 0; n2 < ac.length; n2++)
			ac[n2] ^= n2 % 5 != 0 ? n2 % 5 != 1 ? n2 % 5 != 2 ? n2 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int j2 = 0; j2 < ac.length; j2++)
			ac[j2] ^= j2 % 5 != 0 ? j2 % 5 != 1 ? j2 % 5 != 2 ? j2 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		FIRST_CONSTANT = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int k2 = 0; k2 < ac.length; k2++)
			ac[k2] ^= k2 % 5 != 0 ? k2 % 5 != 1 ? k2 % 5 != 2 ? k2 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		SECOND_CONSTANT = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int l2 = 0; l2 < ac.length; l2++)
			ac[l2] ^= l2 % 5 != 0 ? l2 % 5 != 1 ? l2 % 5 != 2 ? l2 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		THIRD_CONSTANT = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int i3 = 0; i3 < ac.length; i3++)
			ac[i3] ^= i3 % 5 != 0 ? i3 % 5 != 1 ? i3 % 5 != 2 ? i3 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		FOURTH_CONSTANT = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int j3 = 0; j3 < ac.length; j3++)
			ac[j3] ^= j3 % 5 != 0 ? j3 % 5 != 1 ? j3 % 5 != 2 ? j3 % 5 != 3 ? 71 : 124 : 38 : 58 : 124;

		FIFTH_CONSTANT = (new String(ac)).intern();
		// The table is assigned only after every entry and constant is built.
		strings = s;
	}
}
