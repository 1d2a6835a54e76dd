/*
 * Carries a FileInfo (host, user name, remote path, password) plus an enabled flag as a master
 * message. It can be built from caller values or parsed from a DOM node. The parsing constructor
 * scans the node's direct children. Matching the flag element's text against two names sets or
 * clears enabled. The transfer element's children fill the FileInfo. Element names come from
 * tagNames, the second half of the table decoded by the static initializer.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class FileTransferMessage2 extends MasterMessage {

    private FileInfo fileTransfer;

    private boolean enabled;

    /**
     * Keeps the caller's FileInfo reference as given; getFileTransfer returns that same object.
     */
    public FileTransferMessage2(int transactionId, FileInfo fileTransfer, boolean enabled) {
        super(transactionId);
        this.fileTransfer = fileTransfer;
        this.enabled = enabled;
    }

    public FileTransferMessage2(int transactionId, Node fileTransferNode) throws Exception {
        super(transactionId);
        fileTransfer = new FileInfo();
        // Defaults before scanning: an empty FileInfo and a false flag, which remain if no
        // matching child is found.
        enabled = false;
        NodeList children = fileTransferNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().compareTo(tagNames[3]) == 0) {
                // An empty flag element has no first child and is skipped, leaving enabled as it
                // was.
                if (children.item(i).getFirstChild() == null) {
                    continue;
                }
                // Text matching neither name leaves the flag unchanged; with several flag
                // elements, the last matching one decides.
                if (children.item(i).getFirstChild().getNodeValue().trim().compareTo(tagNames[6]) == 0) {
                    enabled = true;
                } else if (children.item(i).getFirstChild().getNodeValue().trim().compareTo(tagNames[2]) == 0) {
                    enabled = false;
                }
            } else if (children.item(i).getNodeName().compareTo(tagNames[5]) == 0) {
                NodeList transferChildren = children.item(i).getChildNodes();
                for (int j = 0; j < transferChildren.getLength(); j++) {
                    Node child = transferChildren.item(j);
                    // Empty child elements are skipped, so the matching FileInfo field keeps its
                    // earlier value.
                    if (child.getFirstChild() == null) {
                        continue;
                    }
                    if (child.getNodeName().compareTo(tagNames[1]) == 0) {
                        fileTransfer.setHost(child.getFirstChild().getNodeValue().trim());
                    } else if (child.getNodeName().compareTo(tagNames[7]) == 0) {
                        fileTransfer.setUserName(child.getFirstChild().getNodeValue().trim());
                    } else if (child.getNodeName().compareTo(tagNames[4]) == 0) {
                        fileTransfer.setRemotePath(child.getFirstChild().getNodeValue().trim());
                    } else if (child.getNodeName().compareTo(tagNames[0]) == 0) {
                        // The password is stored as a char array, not a String.
                        fileTransfer.setPassword(child.getFirstChild().getNodeValue().trim().toCharArray());
                    }
                }
            }
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final FileInfo getFileTransfer() {
        return fileTransfer;
    }

    private static final String tagNameRoot;
    private static final String tagNameFlag;
    private static final String tagNameData;
    private static final String tagNameEnable;
    private static final String tagNameName;
    private static final String tagNameSize;
    private static final String tagNameType;
    private static final String tagNameValue;

    /**
     * Holds decoded[8] to decoded[15] in order, e.g. tagNames[0] is decoded[8] and tagNames[7] is
     * decoded[15]; the named fields above take decoded[0] to decoded[7].
     */
    private static final String[] tagNames;

    // Tag names are stored XOR-obfuscated with a five-value rolling key.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Same position-based decoding as above, using a different set of five XOR values per
        // position modulo 5.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i0 = 0; i0 < chars.length; i0++) {
                switch (i0 % 5) {
                    case 0:
                        chars[i0] = (char) (chars[i0] ^ 49);
                        break;
                    case 1:
                        chars[i0] = (char) (chars[i0] ^ 29);
                        break;
                    case 2:
                        chars[i0] = (char) (chars[i0] ^ 101);
                        break;
                    case 3:
                        chars[i0] = (char) (chars[i0] ^ 1);
                        break;
                    default:
                        chars[i0] = (char) (chars[i0] ^ 98);
                }
            }
            decoded[n] = new String(chars).intern();
        }
        tagNameRoot = decoded[0];
        tagNameValue = decoded[1];
        tagNameName = decoded[2];
        tagNameFlag = decoded[3];
        tagNameEnable = decoded[4];
        tagNameData = decoded[5];
        tagNameType = decoded[6];
        tagNameSize = decoded[7];
        // Copies the upper eight decoded names into their own array so the constructor indexes
        // them from zero.
        String[] names = new String[8];
        for (int n = 0; n < names.length; n++) {
            names[n] = decoded[8 + n];
        }
        tagNames = names;
    }
}
