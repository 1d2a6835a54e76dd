/*
 * Builds a MasterMessage that carries an integer type code, either passed in directly or read from
 * an XML DOM node. The node constructor scans the node's direct children for the element named
 * tagNames[0]. It compares that element's trimmed text with seven other entries of tagNames and
 * maps each match to a fixed integer. The static block fills tagNames through decode during class
 * initialization, so the table is ready before any constructor reads it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetCodeMessage2 extends MasterMessage {

    private static final String labelOne;

    private static final String labelTwo;

    private static final String labelThree;

    private static final String labelFour;

    private static final String labelFive;

    private static final String labelSix;

    private static final String labelSeven;

    private static final String labelEight;

    /*Tags and enumerated values for the XML fields to parse*/
    private static final String tagNames[];

    /*Holds the Code's type.*/
    private int typeCode;

    public CoreAssetCodeMessage2(int id, int typeCode)
    {
        super(id);
        this.typeCode = typeCode;
    }

    public final int getTypeCode()
    {
        return(typeCode);
    }

    public CoreAssetCodeMessage2(int id, Node node)
    throws Exception
    {
        super(id);
        // Stays -1 when no matching child exists or its text equals none of the seven values; a
        // later matching child overwrites an earlier one.
        this.typeCode = -1;
        NodeList _nl = node.getChildNodes();

        for(int i = 0; i < _nl.getLength(); i++)
        {
            // Text children such as whitespace between elements pass silently; any other child
            // that is not a tag element with content (another element, a comment, or an empty tag
            // element) throws InstantiationException with tagNames[8] as its message.
            if(
                _nl.item(i).getNodeName().compareTo(tagNames[0]) == 0 &&
                _nl.item(i).getFirstChild() != null
            )
            {
                final String value = _nl.item(i).getFirstChild().getNodeValue().trim();
                // Only the first matching value counts for this child; e.g. trimmed text equal to
                // tagNames[5] fails the tagNames[7] test, then sets 77 and continues with the next
                // child.
                if(value.compareTo(tagNames[7]) == 0) { this.typeCode = 36 ; continue; }
                if(value.compareTo(tagNames[5]) == 0) { this.typeCode = 77 ; continue; }
                if(value.compareTo(tagNames[3]) == 0) { this.typeCode = 79 ; continue; }
                if(value.compareTo(tagNames[2]) == 0) { this.typeCode = 80 ; continue; }
                if(value.compareTo(tagNames[1]) == 0) { this.typeCode = 82 ; continue; }
                if(value.compareTo(tagNames[6]) == 0) { this.typeCode = 83 ; continue; }
                if(value.compareTo(tagNames[4]) == 0) { this.typeCode = 139 ; continue; }

            }else
            {
                /*Anything other than a text node is rejected here*/
                if(_nl.item(i).getNodeType() != Node.TEXT_NODE)
                    throw new InstantiationException(tagNames[8]);
            }
        }

    }

    static
    {
        labelSix = decode("");
        labelThree = decode("");
        labelSeven = decode("");
        labelEight = decode("");
        labelFive = decode("");
        labelFour = decode("");
        labelOne = decode("");
        labelTwo = decode("");

        // Index 0 is the element name, indices 1 to 7 are the accepted values, and index 8 is the
        // exception message.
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
                key = 63;
                break;
            case 1:
                key = 103;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 2;
                break;
            default:
                key = 6;
                break;
            }
            ac[k] = (char)(ac[k] ^ key);
        }
        return new String(ac).intern();
    }
}
