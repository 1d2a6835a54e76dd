/*
 * Carries one integer parameter value for a scenario, given directly or parsed from an XML node's
 * children. valueSet records whether a value was actually obtained, since value otherwise stays
 * -1; the direct constructor always sets it. The XML constructor accepts only the value element
 * and text nodes as children and rejects any other node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class ParamValueMessage extends MasterMessage {
    private static final String spareText;
    /**
     * Index 0 is the exception message, 1 the pattern the value text must fully match, and 2 the
     * value element name.
     */
    private static final String[] lookupStrings;
    // the texts are stored XOR-encoded and decoded once when the class is loaded
    static {
        spareText = decode("");
        final String[] clearTextStrings = new String[3];
        clearTextStrings[0] = decode("");
        clearTextStrings[1] = decode("");
        clearTextStrings[2] = decode("");
        lookupStrings = clearTextStrings;
    }

    /**
     * Keys cycle by position mod 5 through 0x79, 0x05, 0x4D, 0x32, 0x32.
     */
    private static String decode(String text) {
        char[] encodeText = text.toCharArray();
        int d=0;
        while (d < encodeText.length) {
            int xorByte=0x79;
            switch((d % 5)){
                case 1:
                    xorByte=0x5;
                    break;
                case 2:
                    xorByte=0x4D;
                    break;
                case 3:
                    xorByte=0x32;
                    break;
                case 4:
                    xorByte=0x32;
                    break;
            }
            encodeText[d] = (char) (encodeText[d] ^ xorByte);
            d++;
        }
        return new String(encodeText).intern();
    }

    public ParamValueMessage(int scenarioId, int paramValue) {
        super(scenarioId);
        this.value = paramValue;
        valueSet = true;
    }

    /**
     * Field initializers run after super() and before either constructor body despite being
     * declared below them, so the constructors' assignments win.
     */
    private int value = -1;
    private boolean valueSet = false;

    public final int getValue() {
        return value;
    }

    public final boolean isValueSet() {
        return valueSet;
    }

    public ParamValueMessage(int scenarioId, org.w3c.dom.Node xmlNode) throws Exception {
        super(scenarioId);

        org.w3c.dom.NodeList children = xmlNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().compareTo(lookupStrings[2]) == 0) {
                org.w3c.dom.Node node = children.item(i).getFirstChild();
                if (children.item(i).getFirstChild() == null) {
                    continue;
                }
                String valueText = node.getNodeValue().trim();
                // String.matches needs the whole trimmed text to match; text that fails leaves
                // value and valueSet unchanged without error.
                if (valueText.matches(lookupStrings[1])) {
                    try {
                        // If the pattern admits digits beyond int range, such as 3000000000,
                        // parseInt throws NumberFormatException.
                        value = Integer.parseInt(valueText);
                        valueSet = true;
                    }
                    catch (Exception exception) {
                        throw exception;
                    }
                }
            }
            else {
                // Whitespace between elements arrives as text nodes and is tolerated; any other
                // node, such as an unexpected element or a comment, aborts construction.
                if (children.item(i).getNodeType() != org.w3c.dom.Node.TEXT_NODE) {
                    throw new InstantiationException(lookupStrings[0]);
                }
            }
        }
    }
}
