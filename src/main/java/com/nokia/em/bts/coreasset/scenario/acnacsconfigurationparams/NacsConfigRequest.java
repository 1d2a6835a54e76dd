/*
 * Request message whose text is a string constant computed once by decode when the class loads.
 * Every instance returns that same interned string from toMessageString.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class NacsConfigRequest extends BtsMessage {
    private static final String STRING = decode("");

    public NacsConfigRequest(int scenarioId) {
        super(scenarioId);
    }

    @Override
    protected String toMessageString() {
        return STRING;
    }

    // XOR-decodes an encoded string constant with a five-value rolling key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int idx = 0;
        while (idx < chars.length) {
            int key;
            // The key depends only on the position modulo 5, so the pattern repeats every five
            // characters; for example, position 7 gives 7 % 5 = 2 and key 75. XOR with the same
            // key undoes itself.
            switch (idx % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ key);
            idx++;
        }
        return new String(chars).intern();
    }

}
