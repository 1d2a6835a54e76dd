/*
 * Builds a master file-transfer message, either from a caller-given type code or by parsing an XML
 * DOM. The parsing constructor first maps the text of the first status element to a type code,
 * then copies the children of the first file-info element into a FileInfo. Element names and
 * status values come from tagNames, which the static initializer fills through decode before any
 * constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetFileTransferMessage extends MasterMessage {
    /**
     * Stays null unless the parsing constructor finds a file-info element that has child nodes.
     */
    private FileInfo transfer;
    private int type;

    public CoreAssetFileTransferMessage(int sequenceNumber, int messageType) {
        super(sequenceNumber);
        type = messageType;
    }

    public final FileInfo getTransfer() {
        return transfer;
    }

    /**
     * Searches the whole owner document, not just the subtree of message, and uses only the first
     * match for each tag in document order.
     */
    public CoreAssetFileTransferMessage(int sequenceNumber, Node message) throws Exception {
        super(sequenceNumber);
        // 0xffffffff is -1 as an int; it stays the type when there is no status element, the
        // element is empty, or its text matches none of the three values.
        type = 0xffffffff;
        Document doc = message.getOwnerDocument();

        NodeList statusMessageList = doc.getElementsByTagName(tagNames[1]);

        if (statusMessageList.getLength() > 0) {
            Node statusMessageNode = statusMessageList.item(0);
            if (statusMessageNode.hasChildNodes()) {
                String statusMessageValue = statusMessageNode.getFirstChild().getNodeValue().trim();

                // Trimmed status text is compared ignoring case: tagNames[3] gives 0x22,
                // tagNames[6] gives 0x2a and tagNames[2] gives 0x29.
                if (statusMessageValue.equalsIgnoreCase(tagNames[3]))
                    type = 0x22;
                else if (statusMessageValue.equalsIgnoreCase(tagNames[6]))
                    type = 0x2a;
                else if (statusMessageValue.equalsIgnoreCase(tagNames[2]))
                    type = 0x29;
                else
                    type = 0xffffffff;
            }
        }

        NodeList fileInfoList = doc.getElementsByTagName(tagNames[0]);

        // The type is already set here, so a message without file info still reports its status
        // type.
        if (fileInfoList.getLength() <= 0) {
            return;
        }

        Node fileInfoNode = fileInfoList.item(0);
        if (fileInfoNode.hasChildNodes()) {
            NodeList fileInfoElements = fileInfoNode.getChildNodes();
            transfer = new FileInfo();

            for (int i = 0; i < fileInfoElements.getLength(); i++) {
                Node node = fileInfoElements.item(i);

                // Empty elements and whitespace-only text nodes have no children and are skipped.
                // If a child name repeats, the later value replaces the earlier one.
                if (node.hasChildNodes()) {
                    String nodeName = node.getNodeName();
                    if (nodeName.equalsIgnoreCase(tagNames[8]))
                        transfer.setAddress(node.getFirstChild().getNodeValue().trim());
                    else if (nodeName.equalsIgnoreCase(tagNames[5]))
                        transfer.setUserName(node.getFirstChild().getNodeValue().trim());
                    else if (nodeName.equalsIgnoreCase(tagNames[7]))
                        transfer.setPath(node.getFirstChild().getNodeValue().trim());
                    else if (nodeName.equalsIgnoreCase(tagNames[4]))
                        transfer.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
                }

            }

        }
    }

    public final int getType() {
        return type;
    }

    private static final String fifthDecodedText;

    private static final String firstDecodedText;

    private static final String sixthDecodedText;

    private static final String thirdDecodedText;

    private static final String fourthDecodedText;

    private static final String eighthDecodedText;

    private static final String ninthDecodedText;

    private static final String seventhDecodedText;

    private static final String secondDecodedText;

    /**
     * Indexes used by the parser: 0 is the file-info element, 1 the status element, 2, 3 and 6
     * status values, and 4, 5, 7 and 8 file-info child names.
     */
    private static final String[] tagNames;

    static {
        firstDecodedText = decode("");
        secondDecodedText = decode("");
        thirdDecodedText = decode("");
        fourthDecodedText = decode("");
        fifthDecodedText = decode("");
        sixthDecodedText = decode("");
        seventhDecodedText = decode("");
        eighthDecodedText = decode("");
        ninthDecodedText = decode("");

        // Filled in a local array first, so the final field is assigned exactly once.
        String as[] = new String[9];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        as[5] = decode("");
        as[6] = decode("");
        as[7] = decode("");
        as[8] = decode("");
        tagNames = as;
    }

    // XORs every character with a repeating five-value key
    private static String decode(String s) {
        // The key is chosen by position modulo 5, so index 7 gives 7 % 5 = 2 and is XORed with 97.
        char ac[] = s.toCharArray();
        int l = 0;
        while (l < ac.length) {
            int k;
            switch (l % 5) {
                case 0:
                    k = 119;
                    break;

                case 1:
                    k = 9;
                    break;

                case 2:
                    k = 97;
                    break;

                case 3:
                    k = 73;
                    break;

                default:
                    k = 5;
                    break;
            }
            ac[l] = (char) (ac[l] ^ k);
            l++;
        }
        return new String(ac).intern();
    }
}
