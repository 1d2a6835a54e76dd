/*
 * Holds a list of core asset entries and an optional numeric code as a master message, either
 * starting empty for the caller to fill or parsed from a DOM node. The parsing constructor builds
 * codeMap first and then calls parseNode. parseNode scans the node's direct children: a status
 * element's trimmed text is looked up in codeMap to set code, and each item element goes to
 * parseItem. parseItem fills name, type and version, and hands a nested element to parseEntry.
 * Every element name is compared against tagNames, which the static initializer fills once when
 * the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class CoreAssetMessage3 extends MasterMessage {

    /**
     * Set per constructor: tagNames[10] for the empty message and tagNames[15] for the parsed one.
     */
    private final String typeName;

    private List<CoreAssetEntry> items;

    /**
     * Only the parsing constructor creates this map, so it stays null in the other constructor; it
     * maps a single status text to 34.
     */
    private Map<String, Integer> codeMap;

    /**
     * Stays null when no status element is present or its trimmed text is not a key in codeMap; a
     * later status element overwrites an earlier one.
     */
    private Integer code;

    public CoreAssetMessage3(int transactionId) {
        super(transactionId);
        typeName = tagNames[10];
        this.items = new ArrayList<CoreAssetEntry>(10);
    }

    public CoreAssetMessage3(int transactionId, Node domNode) {
        super(transactionId);
        typeName = tagNames[15];
        this.codeMap = createCodeMap();
        this.items = new ArrayList<CoreAssetEntry>(10);
        // Must run after codeMap and items are assigned, because parsing reads the map and appends
        // to the list.
        parseNode(domNode);
    }

    private Map<String, Integer> createCodeMap() {
        Map<String, Integer> m = new HashMap<String, Integer>(3);
        m.put(tagNames[9], 34);
        return m;
    }

    private void parseNode(Node domNode) {
        NodeList children = domNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Whitespace text between elements is skipped; other non-matching nodes fall through
            // both name checks and are ignored.
            if (child.getNodeType() == Node.TEXT_NODE) {
                continue;
            }
            if (tagNames[8].equals(child.getNodeName())) {
                String statusStr = child.getTextContent().trim();
                code = codeMap.get(statusStr);
            } else if (tagNames[7].equals(child.getNodeName())) {
                parseItem(child);
            }
        }
    }

    /**
     * Appends exactly one entry per item element, even when no child matches; a repeated child
     * element overwrites the value set by an earlier one.
     */
    private void parseItem(Node node) {
        CoreAssetEntry entry = new CoreAssetEntry();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE) {
                continue;
            }
            String nodeStr = child.getTextContent().trim();
            if (tagNames[12].equals(child.getNodeName())) {
                entry.setName(nodeStr);
            } else if (tagNames[11].equals(child.getNodeName())) {
                entry.setType(nodeStr);
            } else if (tagNames[14].equals(child.getNodeName())) {
                entry.setVersion(nodeStr);
            } else if (tagNames[13].equals(child.getNodeName())) {
                parseEntry(entry, child);
            }
        }
        items.add(entry);
    }

    /**
     * Writes into the entry that parseItem is still building, so fields from the item's direct
     * children and from this nested element end up on the same object.
     */
    private void parseEntry(CoreAssetEntry entry, Node node) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE) {
                continue;
            }
            String valueStr = child.getTextContent().trim();
            if (tagNames[6].equals(child.getNodeName())) {
                entry.setVendor(valueStr);
            } else if (tagNames[1].equals(child.getNodeName())) {
                entry.setProductCode(valueStr);
            } else if (tagNames[4].equals(child.getNodeName())) {
                entry.setSerialNumber(valueStr);
            } else if (tagNames[3].equals(child.getNodeName())) {
                entry.setState(valueStr);
            } else if (tagNames[2].equals(child.getNodeName())) {
                entry.setLocation(valueStr);
            } else if (tagNames[0].equals(child.getNodeName())) {
                entry.setDescription(valueStr);
            } else if (tagNames[5].equals(child.getNodeName())) {
                entry.setTimestamp(valueStr);
            }
        }
    }

    public List getItems() {
        // Returns a read-only view over the backing list rather than a copy.
        return Collections.unmodifiableList(items);
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Sixteen decoded names; the parse methods and constructors pick them by fixed index.
     */
    private static final String[] tagNames;

    // Tag names are stored XOR-obfuscated with a five-value rolling key.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with one of five values chosen by its position modulo 5, so
        // position 5 reuses the value of position 0; each result is interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i0 = 0; i0 < chars.length; i0++) {
                switch (i0 % 5) {
                    case 0:
                        chars[i0] = (char) (chars[i0] ^ 38);
                        break;
                    case 1:
                        chars[i0] = (char) (chars[i0] ^ 9);
                        break;
                    case 2:
                        chars[i0] = (char) (chars[i0] ^ 25);
                        break;
                    case 3:
                        chars[i0] = (char) (chars[i0] ^ 118);
                        break;
                    default:
                        chars[i0] = (char) (chars[i0] ^ 82);
                }
            }
            decoded[n] = new String(chars).intern();
        }
        tagNames = decoded;
    }
}
