/*
 * Carries a single long value for a master message, set directly or parsed from the text of a
 * named child element of a DOM node. The static block unmasks the tag strings the parser uses:
 * tagNames[1] names the element, and tagNames[2] and tagNames[3] surround the bad text in the
 * error message.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class LongValueMessage extends MasterMessage
{

    private long value;
    private static final String tagName1;
    private static final String[] tagNames;

    static
    {
        // Strings are stored XOR-masked with a five-value key that repeats.
        String[] encoded = new String[] {
            "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            while (pos < chars.length)
            {
                int key;
                // Position 6 gives 6 % 5 = 1, so key 10.
                switch (pos % 5)
                {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 51;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }
        tagName1 = decoded[0];
        // tagName1 takes decoded[0], and tagNames[k] is decoded[1 + k].
        String[] names = new String[4];
        for (int n = 0; n < names.length; n++)
        {
            names[n] = decoded[1 + n];
        }
        tagNames = names;
    }
    
    public LongValueMessage(int messageId, long lValue)
    {
        super(messageId);
        value = lValue;
    }

    /**
     * Only direct children of node are scanned, and children without a first child are skipped;
     * with no match value stays -1, and with several matches the last one wins.
     */
    public LongValueMessage(int messageId, Node node)
        throws Exception
    {
        super(messageId);
        int flag = CodeConstants.flag;
        String text = tagNames[0];
        value = -1L;
        NodeList currentChildList = node.getChildNodes();
        // with the flag set, the first pass runs without the bound check
        boolean skipBoundCheck = flag != 0;
        for(int i = 0; skipBoundCheck || (i < currentChildList.getLength()); i++)
        {
            skipBoundCheck = false;
            if(currentChildList.item(i).getFirstChild() == null)
                continue;
            if(currentChildList.item(i).getNodeName().equals(tagNames[1]))
            {
                try
                {
                    text = currentChildList.item(i).getFirstChild().getNodeValue().trim();
                    // parseLong fails on empty, non-numeric or out-of-range text such as anything
                    // above 9223372036854775807; the catch rethrows with the trimmed text, or with
                    // tagNames[0] if reading the text failed first.
                    value = Long.parseLong(text);
                }
                catch(Exception e)
                {
                    throw new Exception(new StringBuilder(tagNames[2]).append(text).append(tagNames[3]).toString());
                }
            }
        }
    }

    public final long getValue()
    {
        return value;
    }
}
