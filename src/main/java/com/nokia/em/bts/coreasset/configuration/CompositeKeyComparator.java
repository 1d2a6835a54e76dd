/*
 * Orders Cell and Relation objects for sorting a collection, first by getIndex() and then, when
 * the indexes tie, by getValue(), both as ascending numeric keys. Each argument is cast to
 * AbstractConfiguration: a Cell directly, anything else through CoreAssetConfig. Any other
 * argument type ends in a ClassCastException.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * CompositeKeyComparator.
 * Used to order the collection.
 * 
 */
@SuppressWarnings("unchecked")
final class CompositeKeyComparator implements Comparator {

	/**
	 * Built once when the class loads; entry 0 goes with the fall-through branches of the key
	 * comparisons, entry 1 with a rejected argument type.
	 */
	private static final String[] MESSAGES = { decode(""), decode("") };

	/**
	 * Reverses the XOR encoding of the embedded messages.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with a key picked by its position modulo 5, so the five keys
		// repeat; position 7 gives 7 % 5 = 2 and key 77.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 32;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public int compare(Object first, Object second) {
		int result = 0;
		try {
			if ((( first instanceof Cell ) || ( first instanceof Relation )) && (( second instanceof Cell ) || ( second instanceof Relation ))) {
				final AbstractConfiguration firstConfig = first instanceof Cell ? (Cell) first : (CoreAssetConfig) first;
				final AbstractConfiguration secondConfig = second instanceof Cell ? (Cell) second : (CoreAssetConfig) second;

				// Example: indexes 2 and 5 give -1 without looking at values; indexes 3 and 3 with
				// values 4 and 1 give 1.
				if (firstConfig.getIndex() < secondConfig.getIndex()) {
					result = -1;
				} else if (firstConfig.getIndex() > secondConfig.getIndex()) {
					result = 1;
				} else if (firstConfig.getIndex() == secondConfig.getIndex()) {
					if (firstConfig.getValue() < secondConfig.getValue()) {
						result = -1;
					} else if (firstConfig.getValue() > secondConfig.getValue()) {
						result = 1;
					} else if (firstConfig.getValue() == secondConfig.getValue()) {
						result = 0;
					} else {
						throw new ClassCastException(MESSAGES[0]);
					}
				} else {
					throw new ClassCastException(MESSAGES[0]);
				}
			} else {
				throw new ClassCastException(MESSAGES[1]);
			}
		} catch (ClassCastException ex) {
			throw ex;
		}
		return result;
	}
}
