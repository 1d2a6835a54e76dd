/*
 * Defines a BTS request message whose string form is a fixed type name. The name is built once,
 * when the class loads, by passing a constant through the position-keyed XOR routine below, and
 * the constructor only passes the scenario id to BtsMessage.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class Ac8021XConfigurationRequest extends BtsMessage {

	private static final String typeName = decode("");

	public Ac8021XConfigurationRequest(int scenarioId) {
		super(scenarioId);
	}

	@Override
	protected String toMessageString() {
		return typeName;
	}

	/** Reverses the XOR encoding of the string constants. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the character's index modulo 5, so five keys repeat in turn;
			// XOR with the same key again gives back the input.
			switch (i % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 100;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
