/*
 * Builds a master message from an XML element and collects tech log file entries from it. The
 * constructor first stores a parsed document of the element, then scans the element's children for
 * container elements, and within each container for entry elements whose field children give a
 * file name and a size. Each entry that has a name becomes a TechLogFileEntry in a list that
 * getTechLogFiles returns. Every element name and log text comes from lookupStrings, which the
 * static block fills by decoding before any instance is built.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileEntry;
import com.nokia.em.bts.rp.master.tool.XmlTools;

/**
 * Message that collects the tech log file entries (name and size) found
 * in the child elements of the given node.
 */
public class TechLogFilesMessage extends com.nokia.em.bts.rp.master.message.MasterMessage {

    /**
     * The constructor reads index 7 as the container name, 1 as the entry name, and 4 and 5 as the
     * name and size fields; the other indexes are log texts.
     */
    private static final String[] lookupStrings;
    
    public TechLogFilesMessage(int msgId, Node element) throws Exception{
        super(msgId);
        
        setDocument(XmlTools.parseDocument(element));
        
        NodeList children = element.getChildNodes();
        for (int i0 = 0; i0 < children.getLength(); i0++) {
            Node node = children.item(i0);
            if (node.getNodeName().equals(lookupStrings[7])) {
                try{
                    NodeList subNodes = node.getChildNodes();
                    for (int i = 0; i < subNodes.getLength(); i++) {
                    Node subNode = subNodes.item(i);
                    if (subNode.getNodeName().equals(lookupStrings[1])) {
                        String filename = null;
                        // Size stays 0.0 when no size field is present. If a field repeats, its
                        // last occurrence wins.
                        double size = 0.0d;
                        NodeList fields = subNode.getChildNodes();
                        for (int j = 0; j < fields.getLength(); j++) {
                            Node field = fields.item(j);
                            // Text nodes and empty elements have no children, so whitespace
                            // between fields is skipped.
                            if (field.hasChildNodes()) {
                                if (field.getNodeName().equals(lookupStrings[4])) {
                                    filename = field.getFirstChild().getNodeValue().trim();
                                } else if (field.getNodeName().equals(lookupStrings[5])) {
                                    // A size that is not a number makes Double.valueOf throw
                                    // NumberFormatException, which the catch block handles.
                                    size = Double.valueOf(field.getFirstChild().getNodeValue().trim());
                                } else {
                                    logger.error(lookupStrings[6] + field.getNodeName());
                                }

                            }
                        }

                        if (filename != null) {
                            logger.trace(lookupStrings[0] + filename + lookupStrings[2] + size);
                            techLogFiles.add(new TechLogFileEntry(filename,size));
                        }
                    }
                }
            }catch (Exception e) {
                    logger.error(lookupStrings[3], e);
                }
            }
        }
    }

    /**
     * Field initializers run after super(msgId) returns and before the constructor body, so the
     * logger and the list are ready when parsing starts.
     */
    private Logger logger = Logger.getLogger(getClass());
    
    /**
     * Returns the field itself rather than a copy, so callers share the list.
     */
    public List<TechLogFileEntry> getTechLogFiles() {
        return techLogFiles;
    }

    private List<TechLogFileEntry> techLogFiles = new ArrayList<TechLogFileEntry>();
    private static final String textConstantOne;
    private static final String textConstantTwo;
    private static final String textConstantThree;
    private static final String textConstantFour;

    /** Restores an encoded text by XOR-ing each char with a five-step key. */
    private static String decode(String encoded) {
        // Each char is XORed with a key picked by its index mod 5. For example, index 7 gives 7 %
        // 5 = 2, so key 123. Applying the same XOR again restores the original char.
        char[] b = encoded.toCharArray();
        for (int i = 0; i < b.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 15;
                    break;
            }
            b[i] = (char) (b[i] ^ key);
        }
        return new String(b).intern();
    }

    /**
     * Runs once when the class loads, which fills lookupStrings before any constructor reads it.
     */
    static
    {
     textConstantFour = decode("");
     textConstantTwo = decode("");
     textConstantThree = decode("");
     textConstantOne = decode("");
     lookupStrings = new String[]{decode(""), decode(""), decode(""), decode(""),
             decode(""), decode(""),
             decode(""), decode("")};
  }
}
