/*
 * Builds a message from a DOM element by scanning its child nodes and turning their text into
 * three values: an integer type code, an integer subtype code and a name. The trimmed text of one
 * child element is compared against entries of the elementNames table to choose the type code, the
 * text of another picks the subtype code, and a third child's text, read through NodeUtil.getText,
 * becomes the name. Fields that no child sets keep their defaults of -1, -1 and "". Every string
 * the constructor compares against is built once by the static initializer through decode when the
 * class loads, so parsing depends on that initializer having run.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.NodeUtil;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetCodeMessage extends MasterMessage {
    /**
     * Table of 14 unmasked strings: index 1 names the type child, 3 the subtype child, 8 the name
     * child, and the remaining indices are the text values matched against those children.
     */
    private static final String[] elementNames;
    private static final String lookupKey0;
    private static final String lookupKey1;
    private static final String lookupKey2;
    private static final String lookupKey3;
    private static final String lookupKey4;
    private static final String lookupKey5;
    private static final String lookupKey6;
    private static final String lookupKey7;
    private static final String lookupKey8;
    private static final String lookupKey9;
    private static final String lookupKey10;
    private static final String lookupKey11;
    private static final String lookupKey12;
    private static final String lookupKey13;
    /**
     * Stays -1 when no child carries the type element. Once that element is seen, it is always set
     * to some code, because 28 is the fallback.
     */
    private int typeCode;
    private int subtypeCode;
    private String name;

    public CoreAssetCodeMessage(int scenarioId, Node root) throws Exception {
        super(scenarioId);
        // When this flag is zero, each successful match leaves the labeled block at once. When it
        // is non-zero, matching falls through to the later checks, so a later assignment in the
        // same chain can overwrite an earlier one.
        int flag = CodeConstants.controlFlag;
        this.typeCode = -1;
        this.subtypeCode = -1;
        this.name = "";
        NodeList children = root.getChildNodes();

        // with a non-zero flag the first child is read before the length is checked
        for (int index = 0; (index == 0 && flag != 0) || index < children.getLength(); ++index) {
            Node child = children.item(index);
            // Breaking out of this block skips only the type and subtype matching. The name check
            // after it still runs for every child.
            valueCheck: {
                if (child.hasChildNodes()) {
                    String value;
                    // A child whose first node has no value, such as an element, is skipped for
                    // code matching. Its name can still be read below.
                    if (child.getFirstChild() != null && child.getFirstChild().getNodeValue() != null) {
                        // With a zero flag the chain maps elementNames[9] to 36, [2] to 37, [10]
                        // to 66, [13] to 88, [11] to 89 and [12] to 27. For example, text equal to
                        // elementNames[10] sets 66 and stops there.
                        if (child.getNodeName().equals(elementNames[1])) {
                            value = child.getFirstChild().getNodeValue().trim();
                            if (value.equals(elementNames[9])) {
                                this.typeCode = 36;
                                if (flag == 0) {
                                    break valueCheck;
                                }
                            }

                            if (value.equals(elementNames[2])) {
                                this.typeCode = 37;
                                if (flag == 0) {
                                    break valueCheck;
                                }
                            }

                            if (value.equals(elementNames[10])) {
                                this.typeCode = 66;
                                if (flag == 0) {
                                    break valueCheck;
                                }
                            }

                            if (value.equals(elementNames[13])) {
                                this.typeCode = 88;
                                if (flag == 0) {
                                    break valueCheck;
                                }
                            }

                            if (value.equals(elementNames[11])) {
                                this.typeCode = 89;
                                if (flag == 0) {
                                    break valueCheck;
                                }
                            }

                            if (value.equals(elementNames[12])) {
                                this.typeCode = 27;
                                if (flag == 0) {
                                    break valueCheck;
                                }
                            }

                            // Reached only when none of the six values matched under a zero flag,
                            // or always under a non-zero flag. This ends every pass through the
                            // type branch with typeCode set to 28.
                            this.typeCode = 28;
                            if (flag == 0) {
                                break valueCheck;
                            }
                        }

                        // Subtype matching maps elementNames[0] to 90, [5] to 91, [6] to 92, [4]
                        // to 93 and [7] to 94. Unlike the type branch it has no fallback, so
                        // unmatched text leaves subtypeCode unchanged.
                        if (child.getNodeName().equals(elementNames[3])) {
                            value = child.getFirstChild().getNodeValue().trim();
                            if (value.equals(elementNames[0])) {
                                this.subtypeCode = 90;
                                if (flag == 0) {
                                    break valueCheck;
                                }
                            }

                            if (value.equals(elementNames[5])) {
                                this.subtypeCode = 91;
                                if (flag == 0) {
                                    break valueCheck;
                                }
                            }

                            if (value.equals(elementNames[6])) {
                                this.subtypeCode = 92;
                                if (flag == 0) {
                                    break valueCheck;
                                }
                            }

                            if (value.equals(elementNames[4])) {
                                this.subtypeCode = 93;
                                if (flag == 0) {
                                    break valueCheck;
                                }
                            }

                            if (value.equals(elementNames[7])) {
                                this.subtypeCode = 94;
                            }
                        }
                    }
                }
            }

            // If several children carry the name element, the last one in document order wins.
            if (child.getNodeName().equals(elementNames[8])) {
                this.name = NodeUtil.getText(child);
            }
        }

    }

    public int getTypeCode() {
        return this.typeCode;
    }

    public int getSubtypeCode() {
        return this.subtypeCode;
    }

    public String getName() {
        return this.name;
    }

    static {
        lookupKey12 = decode("");
        lookupKey1 = decode("");
        lookupKey7 = decode("");
        lookupKey2 = decode("");
        lookupKey4 = decode("");
        lookupKey11 = decode("");
        lookupKey13 = decode("");
        lookupKey10 = decode("");
        lookupKey3 = decode("");
        lookupKey6 = decode("");
        lookupKey5 = decode("");
        lookupKey0 = decode("");
        lookupKey8 = decode("");
        lookupKey9 = decode("");
        // Built in a local array and published to the final field only after all 14 entries are
        // filled.
        String[] names = new String[14];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        names[5] = decode("");
        names[6] = decode("");
        names[7] = decode("");
        names[8] = decode("");
        names[9] = decode("");
        names[10] = decode("");
        names[11] = decode("");
        names[12] = decode("");
        names[13] = decode("");
        elementNames = names;
    }

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String text) {
        // Works on a copy from toCharArray, and because XOR undoes itself, applying the same key
        // sequence twice returns the input.
        char[] chars = text.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            // The key is chosen by position modulo 5. For example, position 7 gives 7 % 5 = 2 and
            // is XORed with 46, and position 10 wraps back to 34.
            switch (position % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            ++position;
        }
        // Interning makes equal decoded strings share one instance across the class.
        return new String(chars).intern();
    }
}
