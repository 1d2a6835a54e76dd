/*
 * Parses a DOM element into a MasterMessage holding a list of FileInfo entries and a name. The
 * constructor walks the root's children once. Elements matching tagNames[4] become FileInfo
 * objects filled from their own child elements, and an element matching tagNames[0] supplies the
 * name. Any other child that is not a text node raises InstantiationException. The tag names come
 * from the static initializer, which runs as part of class initialization and so finishes before
 * any constructor. CodeConstants.controlFlag decides whether index 0 is visited before the length
 * check and whether a matched child skips the remaining comparisons.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class FileTransferListMessage extends MasterMessage {

    /**
     * Filled in document order, one FileInfo per matching child; getEntries returns this same
     * list.
     */
    private List<FileInfo> entries = new ArrayList<FileInfo>();
    /**
     * Stays null unless a tagNames[0] child is found; a later such child overwrites an earlier
     * one.
     */
    private String name;

    public FileTransferListMessage(int txId, Node root) throws Exception {
        super(txId);

        // Read once, so both loops and every continue check see the same value.
        int flag = CodeConstants.controlFlag;

        // Read children of the root node
        NodeList rootChildren = root.getChildNodes();

        // A non-zero flag handles the first child before the length is checked
        for (int i = 0; (i == 0 && flag != 0) || i < rootChildren.getLength(); i++) {
            if (rootChildren.item(i).getNodeName().compareTo(tagNames[4]) == 0) {
                // This is an entry
                FileInfo entry = new FileInfo();
                // Set before the children are read, so an entry without a non-empty tagNames[6]
                // child keeps the null set here.
                entry.setPrimaryText(null);

                // Read children of this entry
                NodeList entryChildren = rootChildren.item(i).getChildNodes();
                for (int j = 0; (j == 0 && flag != 0) || j < entryChildren.getLength(); j++) {

                    Node node = entryChildren.item(j);

                    // Nodes with no children, such as whitespace text or empty elements, are
                    // skipped, which keeps getFirstChild below from returning null.
                    if (node.hasChildNodes()) {
                        // With a zero flag only the first matching tag is applied
                        if (node.getNodeName().compareTo(tagNames[6]) == 0) {
                            // Only the first child's value is used, trimmed, so a first text child
                            // of "  x " gives "x".
                            entry.setPrimaryText(node.getFirstChild()
                                            .getNodeValue().trim());
                            if (flag == 0) {
                                continue;
                            }
                        }
                        if (node.getNodeName().compareTo(tagNames[1]) == 0) {
                            entry.setSecondaryText(node
                                            .getFirstChild()
                                            .getNodeValue()
                                            .trim());
                            if (flag == 0) {
                                continue;
                            }
                        }
                        if (node.getNodeName().compareTo(tagNames[5]) == 0) {
                            entry.setTertiaryText(node
                                            .getFirstChild()
                                            .getNodeValue()
                                            .trim());
                            if (flag == 0) {
                                continue;
                            }
                        }
                        if (node.getNodeName().compareTo(tagNames[2]) == 0) {
                            // Stores the trimmed text as a char array, so " 12 " gives {'1','2'}.
                            entry.setChars(node.getFirstChild().getNodeValue().trim().toCharArray());
                        }
                    }

                }

                // Add entry to the list
                entries.add(entry);
                if (flag == 0) {
                    continue;
                }
            }
            // With a non-zero flag, this comparison also runs for a child that already matched
            // tagNames[4].
            if (rootChildren.item(i).getNodeName().compareTo(tagNames[0]) == 0) {
                // getTextContent joins the text of all descendants, unlike the entry fields, which
                // read only the first child.
                name = rootChildren.item(i).getTextContent().trim();
                if (flag == 0) {
                    continue;
                }
            }
            // Only text nodes may appear besides the known elements
            if (rootChildren.item(i).getNodeType() != Node.TEXT_NODE) {
                throw new InstantiationException(tagNames[3]);
            }
        }
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this message's entries.
     */
    public final List<FileInfo> getEntries() {
        return entries;
    }

    public final String getName() {
        return name;
    }

    private static final String thirdText;
    private static final String secondText;
    private static final String firstText;
    private static final String fifthText;
    private static final String fourthText;
    private static final String sixthText;

    private static final String[] tagNames;

    static {

        // Seven slots, filled at indices 0 through 6 by the loop below; tagNames is set to this
        // array.
        String[] strings = new String[7];

        String first = null;
        String second = null;
        String third = null;
        String fourth = null;
        String fifth = null;
        String sixth = null;

        int stringIndex = 0;
        // States 6 to 11 fill the six locals. State -1 then falls to default and fills index 0,
        // and states 0 to 5 fill indices 1 to 6. The loop therefore runs thirteen times and stops
        // after state 5.
        int state = 6;

        boolean done = false;

        while (!done) {

            String string = "";
            char[] retval = string.toCharArray();

            int end = retval.length;

            int i = 0;
            while (i < end) {
                char mask;
                // Each character is XORed with a mask chosen by its position modulo 5, so
                // positions 0 and 5 share a mask; applying the same masks again restores the
                // input.
                switch (i % 5) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 18;
                    break;
                case 3:
                    mask = 101;
                    break;
                default:
                    mask = 50;
                    break;
                }

                retval[i] = (char) (retval[i] ^ mask);
                i++;
            }

            String mystring = new String(retval);
            // Interning makes equal results share one String instance.
            mystring = mystring.intern();

            switch (state) {
            case 0:
                strings[stringIndex] = mystring;
                stringIndex = 2;
                state = 1;
                break;
            case 1:
                strings[stringIndex] = mystring;
                stringIndex = 3;
                state = 2;
                break;
            case 2:
                strings[stringIndex] = mystring;
                stringIndex = 4;
                state = 3;
                break;
            case 3:
                strings[stringIndex] = mystring;
                stringIndex = 5;
                state = 4;
                break;
            case 4:
                strings[stringIndex] = mystring;
                stringIndex = 6;
                state = 5;
                break;
            case 5:
                strings[stringIndex] = mystring;
                // Quit this loop
                done = true;
                break;
            case 6:
                first = mystring;
                state = 7;
                break;
            case 7:
                second = mystring;
                state = 8;
                break;
            case 8:
                third = mystring;
                state = 9;
                break;
            case 9:
                fourth = mystring;
                state = 10;
                break;
            case 10:
                fifth = mystring;
                state = 11;
                break;
            case 11:
                sixth = mystring;
                state = -1;
                break;
            default:
                strings[stringIndex] = mystring;
                stringIndex = 1;
                state = 0;
                break;
            }
        }

        // Assigned after the loop because a static final field must be assigned exactly once,
        // which an assignment inside the loop would not satisfy.
        firstText = first;
        secondText = second;
        thirdText = third;
        fourthText = fourth;
        fifthText = fifth;
        sixthText = sixth;
        tagNames = strings;
    }

}
