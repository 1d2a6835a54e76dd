/*
 * Parses a DOM answer into sets of RaeEntry keyed by an integer set index. The constructor checks
 * the root name against tagNames[8]. parseNode then reads the inherited index and payload and
 * hands the sets child to parseSets, which calls parseSet for each set, which fills entries
 * through parseEntry. The static initializer supplies every tag name, and the map plus the current
 * set are instance state shared across these calls.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry;
import com.nokia.em.bts.rp.master.tool.XmlTools;

public class RaeQueryResult extends MessageBase
{

	private static final String keyConstant9;
	private static final String keyConstant6;
	private static final String keyConstant7;
	private static final String keyConstant1;
	private static final String keyConstant4;
	private static final String keyConstant5;
	private static final String keyConstant3;
	private static final String keyConstant2;
	private static final String keyConstant8;
	private static final String keyConstantX;
    /**
     * Stays null when the root name does not match, and getSetsByIndex then returns null.
     */
    private Map<Integer, Set<RaeEntry>> raeSetsByIndex;
    /**
     * Replaced by a new HashSet at the start of each parseSet call and filled by that call.
     */
    private Set<RaeEntry> raeSets;
    
    private static final String tagNames[];

    static
    {
        // Strings are stored XOR-masked with a five-value key that repeats.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            while (pos < chars.length)
            {
                int key;
                // The key cycles with pos % 5, so positions 0 and 5 share a key and position 7
                // uses the case-2 key, 30.
                switch (pos % 5)
                {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 29;
                    break;
                }
                // XOR with the same key reverses the masking.
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }
        keyConstant3 = decoded[0];
        keyConstantX = decoded[1];
        keyConstant6 = decoded[2];
        keyConstant5 = decoded[3];
        keyConstant4 = decoded[4];
        keyConstant9 = decoded[5];
        keyConstant7 = decoded[6];
        keyConstant1 = decoded[7];
        keyConstant2 = decoded[8];
        keyConstant8 = decoded[9];
        // decoded[10 + n] becomes tagNames[n], so tagNames[0] is decoded[10] and tagNames[9] is
        // decoded[19].
        String[] names = new String[10];
        for (int n = 0; n < names.length; n++)
        {
            names[n] = decoded[10 + n];
        }
        tagNames = names;
    }

    public RaeQueryResult(int messageId, Node node)
    {
        super(messageId);
        // Any other root leaves the map null, the index at -1 and the payload null.
        if(!tagNames[8].equals(node.getNodeName()))
            return;
        raeSetsByIndex = new HashMap();
        parseNode(node);
    }

    private void parseNode(Node node)
    {
    	int flag = CodeConstants.flag;
        NodeList list = node.getChildNodes();
        // with the flag set, the first pass runs without the bound check
        boolean skipBoundCheck = flag != 0;
        // With CodeConstants.flag zero this is a plain pass over all children; a nonzero flag
        // starts the first iteration before the bound is tested.
        for(int i = 0; skipBoundCheck || i < list.getLength(); i++)
        {
            skipBoundCheck = false;
            Node child = list.item(i);
            String childName = child.getNodeName();
            // The hash only narrows the choice; each case still compares the full name with
            // equals.
            switch(childName.hashCode())
            {
            case -1480763542: 
                if(childName.equals(tagNames[6]))
                {
                    // parseInt trims first; non-numeric text throws NumberFormatException out of
                    // the constructor.
                    index = parseInt(child.getTextContent());
                    if(flag != 0)
                        payload = XmlTools.readNode(child);
                }
                break;
            case 730969997: 
                if(childName.equals(tagNames[7]))
                    payload = XmlTools.readNode(child);
                break;
            case 2141373940: 
                if(childName.equals(tagNames[5]))
                {
                    // With a nonzero flag, this child's text also becomes the index and its XML
                    // overwrites payload.
                    parseSets(child);
                    if(flag != 0)
                    {
                        index = parseInt(child.getTextContent());
                        payload = XmlTools.readNode(child);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    private void parseSets(Node node)
    {
    	int flag = CodeConstants.flag;
        NodeList list = node.getChildNodes();
        boolean skipBoundCheck = flag != 0;
        for(int i = 0; skipBoundCheck || (i < list.getLength()); i++)
        {
            skipBoundCheck = false;
            Node child = list.item(i);
            if((tagNames[9]).equals(child.getNodeName()))
            {
                parseSet(child);
            }
        }
    }

    private void parseSet(Node node)
    {
    	int flag = CodeConstants.flag;
        NodeList list = node.getChildNodes();
        // A set with no index child is stored under 0.
        int setIndex = 0;
        raeSets = new HashSet();
        boolean skipBoundCheck = flag != 0;
        for(int i = 0; skipBoundCheck || i < list.getLength(); i++)
        {
            skipBoundCheck = false;
            Node child = list.item(i);
            String childName = child.getNodeName();
            RaeEntry raeEntry = new RaeEntry();
            if(tagNames[0].equals(childName))
            {
                setIndex = Integer.valueOf(child.getTextContent());
                if(flag == 0)
                    continue;
            }
            if(tagNames[1].equals(childName))
            {
                parseEntry(child, raeEntry);
                // HashSet drops an entry only if RaeEntry's equals reports it equal to one already
                // present.
                raeSets.add(raeEntry);
            }
        }

        // Stored after all children are read, so the index child may come before or after the
        // entries; a later set with the same index replaces this one.
        raeSetsByIndex.put(setIndex, raeSets);
    }

    private void parseEntry(Node node, RaeEntry raeEntry)
    {
    	int flag = CodeConstants.flag;
        NodeList nodeList = node.getChildNodes();
        boolean skipBoundCheck = flag != 0;
        for(int i = 0; skipBoundCheck || i < nodeList.getLength(); i++)
        {
            skipBoundCheck = false;
            Node child = nodeList.item(i);
            String childName = child.getNodeName();
            String field = child.getTextContent();
            // tagNames[4], [3] and [2] fill the first, second and third properties with untrimmed
            // getTextContent text.
            if(tagNames[4].equals(childName))
            {
                raeEntry.setFirst(field);
                if(flag == 0)
                    continue;
            }
            if(tagNames[3].equals(childName))
            {
                raeEntry.setSecond(field);
                if(flag == 0)
                    continue;
            }
            if(tagNames[2].equals(childName))
            {
                raeEntry.setThird(field);
            }
        }
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public Map<Integer, Set<RaeEntry>> getSetsByIndex()
    {
        return raeSetsByIndex;
    }
}
