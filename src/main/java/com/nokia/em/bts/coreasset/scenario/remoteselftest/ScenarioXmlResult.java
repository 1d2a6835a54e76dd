/*
 * Turns the child nodes of a self test element into a result: readChildren picks label,
 * description and identifier texts and one SelfTestStep per step element, and toXml writes them
 * back with the steps' own XML appended. The element names and the XML fragments are entries of
 * the strings table, which the static initializer fills once before any instance exists.
 * RemoteSelfTestScenario and RemoteSelfTestFileScenario report getName and getMessage from it.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ScenarioXmlResult {
	/**
	 * Steps in the order their elements appear; getSteps returns this list itself, so additions
	 * through it change toXml's output.
	 */
	private List<SelfTestStep> steps = new ArrayList<SelfTestStep>();
	private String label;
	private String identifier;
	private String description;
	/**
	 * Indexes 0 to 3 are the fragments toXml writes, 4 to 7 the element names readChildren
	 * matches.
	 */
	private static final String[] strings;

	public ScenarioXmlResult(NodeList nodes) {
		// The fields are filled while the object is built, so every getter reflects the nodes
		// given.
		readChildren(nodes);
	}

	/** The self test's identifier ("" if it has none). */
	public String getName() {
		return identifier == null ? "" : identifier;
	}

	/** The self test as XML. */
	public String getMessage() {
		return toXml();
	}

	public List<SelfTestStep> getSteps() {
		return steps;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String toXml() {
		StringBuilder text = new StringBuilder();

		// Fixed order: strings[1], strings[2], label, strings[3], description, strings[0],
		// identifier, then each step.
		text.append(strings[1]);
		text.append(strings[2]);
		// StringBuilder writes a field never set as the text null.
		text.append(label);
		text.append(strings[3]);
		text.append(description);
		text.append(strings[0]);
		text.append(identifier);

		for (SelfTestStep selfTestStep : steps) {
			text.append(selfTestStep.toXml());
		}

		return text.toString();
	}

	private void readChildren(NodeList nodes) {
		
		// Only the direct children are examined; nodes whose name matches none of strings[4] to
		// strings[7], such as text between elements, are skipped.
		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);

			if (strings[5].equals(child.getNodeName())) {
				// Each matched element needs a first child with a value, which is trimmed; a
				// repeated label, description or identifier element overwrites the earlier one.
				setLabel(child.getFirstChild().getNodeValue().trim());
			}

			else if (strings[6].equals(child.getNodeName())) {
				setDescription(child.getFirstChild().getNodeValue().trim());
			}

			else if (strings[4].equals(child.getNodeName())) {
				setIdentifier(child.getFirstChild().getNodeValue().trim());
			}

			else if (strings[7].equals(child.getNodeName())) {
				// Each step element is parsed from its own child nodes and appended, so repeats
				// add further steps.
				SelfTestStep step = new SelfTestStep(child.getChildNodes());
				getSteps().add(step);
			}
		}
	}

	// Not referenced elsewhere in this class.
	private static final String FIRST_CONSTANT, SECOND_CONSTANT, THIRD_CONSTANT, FOURTH_CONSTANT;
	// Decodes the string table used by this class.
	static {
		// Eight entries, exactly the indexes 0 to 7 that readChildren and toXml read.
		String[] s = new String[8];
		int i = 0;
		String s1 = "";
		char ac[] = s1.toCharArray();
		for (int j = 0; j < ac.length; j++)
			ac[j] ^= j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		// i advances after each store, so the blocks fill strings[0] to strings[7] in order.
		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int k = 0; k < ac.length; k++)
			ac[k] ^= k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int l = 0; l < ac.length; l++)
			ac[l] ^= l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int i1 = 0; i1 < ac.length; i1++)
			ac[i1] ^= i1 % 5 != 0 ? i1 % 5 != 1 ? i1 % 5 != 2 ? i1 % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int j1 = 0; j1 < ac.length; j1++)
			ac[j1] ^= j1 % 5 != 0 ? j1 % 5 != 1 ? j1 % 5 != 2 ? j1 % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int k1 = 0; k1 < ac.length; k1++)
			ac[k1] ^= k1 % 5 != 0 ? k1 % 5 != 1 ? k1 % 5 != 2 ? k1 % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int l1 = 0; l1 < ac.length; l1++)
			ac[l1] ^= l1 % 5 != 0 ? l1 % 5 != 1 ? l1 % 5 != 2 ? l1 % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int m1 = 0; m1 < ac.length; m1++)
			ac[m1] ^= m1 % 5 != 0 ? m1 % 5 != 1 ? m1 % 5 != 2 ? m1 % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		s[i++] = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int i2 = 0; i2 < ac.length; i2++)
			ac[i2] ^= i2 % 5 != 0 ? i2 % 5 != 1 ? i2 % 5 != 2 ? i2 % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		FIRST_CONSTANT = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int j2 = 0; j2 < ac.length; j2++)
			ac[j2] ^= j2 % 5 != 0 ? j2 % 5 != 1 ? j2 % 5 != 2 ? j2 % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		SECOND_CONSTANT = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int k2 = 0; k2 < ac.length; k2++)
			ac[k2] ^= k2 % 5 != 0 ? k2 % 5 != 1 ? k2 % 5 != 2 ? k2 % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		THIRD_CONSTANT = (new String(ac)).intern();
		s1 = "";
		ac = s1.toCharArray();
		for (int l2 = 0; l2 < ac.length; l2++)
			ac[l2] ^= l2 % 5 != 0 ? l2 % 5 != 1 ? l2 % 5 != 2 ? l2 % 5 != 3 ? 4 : 103 : 23 : 73 : 53;

		FOURTH_CONSTANT = (new String(ac)).intern();
		// The table is published only after all eight entries are set.
		strings = s;
	}
}
