/*
 * Builds a list of BtsTest objects for a master message, either from one name, number and enabled
 * triple given directly or by reading every matching element in the owner document of a DOM node.
 * The static block unmasks the tag-name table that the parsing constructor compares against. In
 * the DOM constructor, each matching element that has children yields one BtsTest whose name,
 * number and enabled state come from its child elements, with defaults when a child is absent.
 * getTests hands out the same Vector that both constructors fill.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class BtsTestListMessage extends MasterMessage
{

    /**
     * Holds BtsTest entries in insertion order; created with capacity 10 and grows as needed,
     * while the fields below only record the last test built.
     */
    private final Vector tests;
    private int testNumber;
    private BtsTest test;
    private boolean testEnabled;
    private String testName;
    private static final String tagName2;
    private static final String tagName3;
    private static final String tagName4;
    private static final String tagName5;
    private static final String tagName6;
    private static final String tagName7;
    private static final String[] tagNames;

    static
    {
        // Strings are stored XOR-masked with a five-value key that repeats.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            while (pos < chars.length)
            {
                int key;
                // The key depends only on the position mod 5, so position 7 uses the key for 7 % 5
                // = 2, which is 75; XORing with the same key again restores the stored form.
                switch (pos % 5)
                {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 37;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            // Interned so equal decoded names share one String instance.
            decoded[n] = new String(chars).intern();
        }
        tagName2 = decoded[0];
        tagName4 = decoded[1];
        tagName5 = decoded[2];
        tagName3 = decoded[3];
        tagName6 = decoded[4];
        tagName7 = decoded[5];
        // Decoded entries 0 to 5 go to the named fields and entries 6 to 13 form tagNames, so
        // tagNames[k] is decoded[6 + k].
        String[] names = new String[8];
        for (int n = 0; n < names.length; n++)
        {
            names[n] = decoded[6 + n];
        }
        tagNames = names;
    }

    /**
     * Wraps a single test built from the arguments, and the fields mirror that test.
     */
    public BtsTestListMessage(int messageId, String name, int number, boolean enabled)
    {
        super(messageId);
        testName = name;
        testNumber = number;
        testEnabled = enabled;
        test = new BtsTest(name, number, enabled);
        tests = new Vector(10);
        tests.addElement(test);
    }

    /**
     * Can throw on a number element whose text is not an int (parseInt) or on a matching child
     * element with no first child.
     */
    public BtsTestListMessage(int messageId, Node node)
        throws Exception
    {
        super(messageId);
        int flag = CodeConstants.flag;
        testNumber = -1;
        testName = tagNames[5];
        tests = new Vector(10);
        testEnabled = false;
        test = null;
        // The search covers the whole owner document, not only the subtree under node; with no
        // match the list stays empty.
        NodeList nl = node.getOwnerDocument().getElementsByTagName(tagNames[4]);
        if(nl.getLength() == 0)
            return;
        // with the flag set, the first pass runs without the bound check
        boolean skipBoundCheck = flag != 0;
        for(int i = 0; skipBoundCheck || (i < nl.getLength()); i++)
        {
            skipBoundCheck = false;
            Node child = nl.item(i);
            if(child.hasChildNodes())
            {
                NodeList nlChild = child.getChildNodes();
                // Reset for every element so values from the previous element do not carry over
                // into this test.
                test = null;
                testNumber = -1;
                testName = tagNames[7];
                testEnabled = false;
                boolean skipChildBoundCheck = flag != 0;
                for(int j = 0; skipChildBoundCheck || (j < nlChild.getLength()); j++)
                {
                    skipChildBoundCheck = false;
                    // With flag 0 the continue statements let a child match at most one branch;
                    // otherwise a child falls through to the later name checks.
                    if(nlChild.item(j).getNodeName().equals(tagNames[6]))
                    {
                        testName = nlChild.item(j).getFirstChild().getNodeValue().trim();
                        if(flag == 0)
                            continue;
                    }
                    if(nlChild.item(j).getNodeName().equals(tagNames[2]))
                    {
                        testNumber = Integer.parseInt(nlChild.item(j).getFirstChild().getNodeValue().trim());
                        if(flag == 0)
                            continue;
                    }
                    if(!nlChild.item(j).getNodeName().equals(tagNames[0]))
                        continue;
                    // Compared case-insensitively; a value matching neither tag leaves testEnabled
                    // as it was, and a later enabled child overrides an earlier one.
                    if(nlChild.item(j).getFirstChild().getNodeValue().trim().equalsIgnoreCase(tagNames[3]))
                    {
                        testEnabled = true;
                        if(flag == 0)
                            continue;
                    }
                    if(nlChild.item(j).getFirstChild().getNodeValue().trim().equalsIgnoreCase(tagNames[1]))
                        testEnabled = false;
                }

                // Elements without children are skipped, so each element with children adds
                // exactly one test, using defaults for missing parts.
                test = new BtsTest(testName, testNumber, testEnabled);
                tests.addElement(test);
            }
        }
    }

    /**
     * Returns the internal Vector itself, so changes made by a caller show up in this message.
     */
    public Vector getTests()
    {
        return tests;
    }

}
