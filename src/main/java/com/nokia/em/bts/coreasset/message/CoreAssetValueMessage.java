/*
 * Builds a message holding one double parsed from a DOM element. Only the root's first child node
 * is examined: if its node name equals childElementName and it has a child, that child's node
 * value is parsed. Otherwise value stays at the default 0.0. The name compared against comes from
 * the static initializer via decode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;

public class CoreAssetValueMessage extends MasterMessage {
    private double value;
    private static final String childElementName;
    private static final String labelKey;

    public CoreAssetValueMessage(int scenarioId, Node root) {
        super(scenarioId);
        // Only the very first child is checked, so any node before the expected element, including
        // text, leaves value at 0.0.
        Node firstChild = root.getFirstChild();
        if (firstChild != null && childElementName.equals(firstChild.getNodeName()) && firstChild.getFirstChild() != null) {
            // Double.parseDouble throws NumberFormatException for non-numeric text and
            // NullPointerException if the node value is null. Either failure propagates out of the
            // constructor.
            this.value = Double.parseDouble(firstChild.getFirstChild().getNodeValue());
        }

    }

    public double getValue() {
        return this.value;
    }

    static {
        childElementName = decode("");
        labelKey = decode("");
    }

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            // Key sequence is 110, 75, 34, 87, 87 by position modulo 5. For example, positions 3
            // and 4 both use 87, and position 5 wraps back to 110.
            switch (position % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            ++position;
        }
        return new String(chars).intern();
    }
}
