/*
 * Builds a fixed BTS message for a scenario. The body text is restored once from a constant when
 * the class loads, and every toMessageString call returns it unchanged. Instances differ only in
 * the scenario id passed to the superclass.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class BackhaulParamsQuery extends BtsMessage {

    /**
     * Restored once during class initialization and shared by all instances.
     */
    private static final String BODY = decode("");

    public BackhaulParamsQuery(int scenarioId) {
        super(scenarioId);
    }

    @Override
    protected String toMessageString() {
        return BODY;
    }

    // String constant is kept XOR-encoded in the class file and restored here
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            // The key repeats every five characters by position; for example, position 7 uses the
            // case 2 key.
            switch (position % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 61;
                    break;
            }
            // XOR with the same key undoes itself, so each char is restored in place.
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        // Interning returns the pooled String, so equal results share one instance.
        return new String(chars).intern();
    }
}
