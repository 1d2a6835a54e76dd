/*
 * Sorts ConfigurationItem objects in ascending order of getNumber(), returning -1, 1 or 0 as
 * Comparator expects. A pair in which either argument is not a ConfigurationItem raises a
 * ClassCastException carrying the second MESSAGES entry.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * Comparator used for sorting collections. Sorts items by number.
 *
 */
@SuppressWarnings("unchecked")
final class OrderByValueComparator implements Comparator {

	private static final String[] MESSAGES = { decode(""), decode("") };

	/**
	 * Reverses the XOR encoding of the embedded messages.
	 */
	private static String decode(String encoded) {
		// Same position-cycled XOR as the other comparator, but with its own five keys; position 5
		// gives 5 % 5 = 0 and key 30.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 30;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 84;
					break;
				default:
					key = 114;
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
			// A null argument fails instanceof too, so it reaches the ClassCastException rather
			// than a NullPointerException.
			if ((first instanceof ConfigurationItem) && (second instanceof ConfigurationItem)) {
				final CoreAssetConfiguration firstItem = (CoreAssetConfiguration) first;
				final CoreAssetConfiguration secondItem = (CoreAssetConfiguration) second;
				// Example: numbers 7 and 3 give 1, so the sort places the item numbered 3 first.
				if (firstItem.getNumber() < secondItem.getNumber()) {
					result = -1;
				} else if (firstItem.getNumber() > secondItem.getNumber()) {
					result = 1;
				} else if (firstItem.getNumber() == secondItem.getNumber()) {
					result = 0;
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
