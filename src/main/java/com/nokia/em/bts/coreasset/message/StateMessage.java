/*
 * Turns a state text found in an XML document into a numeric code for a scenario. The constructor
 * finds the first element with the lookup tag name anywhere in the node's owner document, reads
 * its first child's value, and compares it against four decoded texts, each mapped to a fixed
 * code. code stays -1 when no such element exists, it has no children, or its text matches none of
 * the four.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class StateMessage extends MasterMessage {
    private static final String fifthSpareText;
    private static final String fourthSpareText;
    private static final String thirdSpareText;
    private static final String firstSpareText;
    private static final String secondSpareText;
    private static final String[] lookupStrings;
    // the texts are stored XOR-encoded and decoded once when the class is loaded
    static {
        firstSpareText = decode("");
        secondSpareText = decode("");
        thirdSpareText = decode("");
        fourthSpareText = decode("");
        fifthSpareText = decode("");
        final String[] clearTextStrings = new String[5];
        clearTextStrings[0] = decode("");
        clearTextStrings[1] = decode("");
        clearTextStrings[2] = decode("");
        clearTextStrings[3] = decode("");
        clearTextStrings[4] = decode("");
        lookupStrings = clearTextStrings;
    }

    /**
     * Keys cycle by position mod 5 through 0x24, 0x2C, 0x44 and 0x37; position 4 has no case and
     * falls back to 0x24.
     */
    private static String decode(String text) {
        char[] encodeText = text.toCharArray();
        int d=0;
        while (d < encodeText.length) {
            int xorByte=0x24;
            switch((d % 5)){
                case 1:
                    xorByte=0x2C;
                    break;
                case 2:
                    xorByte=0x44;
                    break;
                case 3:
                    xorByte=0x37;
                    break;
            }
            encodeText[d] = (char) (encodeText[d] ^ xorByte);
            d++;
        }
        return new String(encodeText).intern();
    }

    /**
     * -1 means no recognised state was found.
     */
    private int code = -1;

    public int getCode() {
        return code;
    }

    public StateMessage(int scenarioId, org.w3c.dom.Node xmlNode) throws Exception {
        super(scenarioId);

        org.w3c.dom.NodeList stateNodes;
        try {
          // The search covers the whole document, not just xmlNode's subtree; xmlNode must not
          // itself be a Document, since getOwnerDocument returns null for one.
          stateNodes = xmlNode.getOwnerDocument().getElementsByTagName(lookupStrings[3]);
          if (stateNodes.getLength() > 0 && stateNodes.item(0).hasChildNodes()) {
            String state = stateNodes.item(0).getFirstChild().getNodeValue().trim();
            // Comparison is exact and case-sensitive after trimming, tried in order of texts 1, 4,
            // 2, 0, and the first equal text sets the code.
            if (state.equals(lookupStrings[1])) {
              code = 0x24;
            }
            else if (state.equals(lookupStrings[4])) {
              code = 0x56;
            }
            else if (state.equals(lookupStrings[2])) {
              code = 0x44;
            }
            else if (state.equals(lookupStrings[0])) {
              code = 0x92;
            }
          }
        }
        catch (Exception exception) {
          throw exception;
        }
    }
}
