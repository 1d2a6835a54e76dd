/*
 * Builds a MasterMessage holding one string read from XML. It scans the node's direct children,
 * and for each child named tagName whose first child has a non-null value, it stores that value
 * trimmed. If several children match, the last one wins; if none match, the value stays empty.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetValueMessage2 extends MasterMessage {

    /*Tag of the XML field holding the value*/
    private static final String tagName;

    private static final String tagAttribute;

    /**
     * Only trimmed non-null strings are ever assigned, so getValue never returns null.
     */
    private String value = "";

    public String getValue()
    {
        return(value);
    }

    public CoreAssetValueMessage2(int id, Node _node)
    {
        super(id);

        NodeList _nl = _node.getChildNodes();

        for(int i = 0; i < _nl.getLength(); i++)
        {
            Node node = _nl.item(i);

            // The null check on getNodeValue skips children whose first child is an element,
            // because DOM element nodes report a null value.
            if(node.hasChildNodes() && 
            		node.getFirstChild() != null && 
            		node.getFirstChild().getNodeValue() != null &&
                    node.getNodeName().equals( tagName )
            )
                value = node.getFirstChild().getNodeValue().trim();
        }

    }

    static
    {
        tagName = decode("");
        tagAttribute = decode("");
    }

    /*Strings are stored XOR-ed with a repeating five-value key*/
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for(int k = 0; k < ac.length; k++)
        {
            int key;
            switch(k % 5)
            {
            case 0:
                key = 84;
                break;
            case 1:
                key = 24;
                break;
            case 2:
                key = 8;
                break;
            case 3:
                key = 74;
                break;
            default:
                key = 108;
                break;
            }
            ac[k] = (char)(ac[k] ^ key);
        }
        return new String(ac).intern();
    }
}
