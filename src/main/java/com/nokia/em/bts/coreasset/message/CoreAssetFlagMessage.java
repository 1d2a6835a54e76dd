/*
 * Builds a MasterMessage with a boolean flag read from XML. The flag starts true and becomes false
 * when a direct child named tagNames[1] has trimmed text equal to tagNames[0]. Every other child
 * is ignored, and nothing sets the flag back to true once it is cleared.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetFlagMessage extends MasterMessage {

    /*Tag and disabling value for the XML field to parse*/
    private static final String tagNames[];

    /**
     * Defaults to true, so a missing tag, an empty one, or any other text leaves the message
     * enabled.
     */
    private boolean enabled = true;

    public CoreAssetFlagMessage(int id, Node node)
    throws Exception
    {
        super(id);

        NodeList _nl = node.getChildNodes();

        for(int i = 0; i < _nl.getLength(); i++)
        {
            if(
                _nl.item(i).getNodeName().compareTo(tagNames[1]) == 0 && 
                _nl.item(i).getFirstChild() != null
            )
                if( _nl.item(i).getFirstChild().getNodeValue().trim().equals( tagNames[0] ) )
                {
                    enabled = false;
                }
        }

    }
    public final boolean getEnabled()
    {
        return enabled;
    }

    /**
     * Index 0 holds the disabling value and index 1 the element name, the reverse of what the
     * constructor's test order might suggest.
     */
    static
    {
        labelOne = decode("");
        labelTwo = decode("");

        String as[] = new String[2];
        as[0] = decode("");
        as[1] = decode("");
        tagNames = as;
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
                key = 41;
                break;
            case 1:
                key = 41;
                break;
            case 2:
                key = 48;
                break;
            case 3:
                key = 96;
                break;
            default:
                key = 88;
                break;
            }
            ac[k] = (char)(ac[k] ^ key);
        }
        return new String(ac).intern();
    }

    private static final String labelOne;

    private static final String labelTwo;
}
