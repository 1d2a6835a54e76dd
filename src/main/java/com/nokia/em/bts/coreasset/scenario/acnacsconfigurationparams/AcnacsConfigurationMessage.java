/*
 * Builds a BTS message body for one scenario. The scenario id goes to BtsMessage, and
 * toMessageString renders the stored NACS parameters as legacy XML between two constant strings
 * that are decoded once at class load.
 */
package com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class AcnacsConfigurationMessage extends BtsMessage {
    private NacsConfigParams nacsParams;
    private static final String[] STRINGS = new String[] {
        decode(""), decode("")
    };

    public AcnacsConfigurationMessage(int scenarioId, NacsConfigParams nacsParams) {
        super(scenarioId);
        this.nacsParams = nacsParams;
    }

    @Override
    protected String toMessageString() {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(STRINGS[1]);
        // STRINGS[1] is written before the XML and STRINGS[0] after it; a null nacsParams from the
        // constructor throws NullPointerException here.
        stringbuilder.append(nacsParams.toLegacyXml());
        stringbuilder.append(STRINGS[0]);
        return stringbuilder.toString();
    }

    // XOR-decodes an encoded string constant with a five-value rolling key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int idx = 0;
        while (idx < chars.length) {
            int key;
            // The key repeats every five characters, so index 7 gives 7 % 5 = 2 and is XORed with
            // 109.
            switch (idx % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ key);
            idx++;
        }
        return new String(chars).intern();
    }
}
