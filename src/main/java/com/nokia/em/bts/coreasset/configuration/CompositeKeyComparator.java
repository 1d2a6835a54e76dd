package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * CompositeKeyComparator.
 * Used to order the collection.
 * 
 */
@SuppressWarnings("unchecked")
final class CompositeKeyComparator implements Comparator {

	private static final String[] MESSAGES = { decode(""), decode("") };

	/**
	 * Reverses the XOR encoding of the embedded messages.
	 */
	private static String decode(String encoded) {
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
	public int compare(Object arg0, Object arg1) {
		int result = 0;
		try {
			if ((( arg0 instanceof Cell ) || ( arg0 instanceof Relation )) && (( arg1 instanceof Cell ) || ( arg1 instanceof Relation ))) {
				final AbstractConfiguration obj0 = arg0 instanceof Cell ? (Cell) arg0 : (CoreAssetConfig) arg0;
				final AbstractConfiguration obj1 = arg1 instanceof Cell ? (Cell) arg1 : (CoreAssetConfig) arg1;

				if (obj0.getIndex() < obj1.getIndex()) {
					result = -1;
				} else if (obj0.getIndex() > obj1.getIndex()) {
					result = 1;
				} else if (obj0.getIndex() == obj1.getIndex()) {
					if (obj0.getValue() < obj1.getValue()) {
						result = -1;
					} else if (obj0.getValue() > obj1.getValue()) {
						result = 1;
					} else if (obj0.getValue() == obj1.getValue()) {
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
