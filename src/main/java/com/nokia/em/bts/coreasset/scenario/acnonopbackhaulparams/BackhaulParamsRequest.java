/*
 * Builds a BTS request by placing the XML of a BackhaulParameters object between two constant text
 * fragments. Both fragments are restored once at class load. toMessageString rebuilds the text on
 * each call, so changes made to the parameters object after construction appear in the output.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class BackhaulParamsRequest extends BtsMessage {

    /**
     * Holds the caller's reference without copying it; a null value makes toMessageString throw
     * NullPointerException.
     */
    private BackhaulParameters scenarioParams;

    /**
     * Index 0 is the text placed before the parameter XML, and index 1 the text after it.
     */
    private static final String[] TEXTS = {
            decode(""),
            decode("")
    };

    public BackhaulParamsRequest(int scenarioId, BackhaulParameters params) {
        super(scenarioId);
        this.scenarioParams = params;
    }

    @Override
    protected String toMessageString() {
        // The order of the appends fixes the layout: prefix, then the parameter XML, then suffix.
        StringBuilder builder = new StringBuilder();
        builder.append(TEXTS[0]);
        builder.append(scenarioParams.toXmlString());
        builder.append(TEXTS[1]);
        return builder.toString();
    }

    // String constants are kept XOR-encoded in the class file and restored here
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            // The key cycles every five positions, and position 5 wraps back to case 0; this key
            // set differs from the query class.
            switch (position % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 70;
                    break;
            }
            // Each char is XORed with its position's key and overwritten in place, which restores
            // the text.
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        return new String(chars).intern();
    }
}
