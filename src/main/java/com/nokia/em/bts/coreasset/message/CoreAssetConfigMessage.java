/*
 * Builds a configuration message from an XML element by scanning its direct children and turning
 * their trimmed text into a numeric subtype, a numeric type and a raw value string. The element
 * names and texts it compares against come from a static table that the class initializer fills
 * once. The first constructor takes the subtype directly and leaves type at 0 and value null. The
 * second constructor starts both codes at -1, so a code stays -1 when no child matches. Children
 * are read in document order, so the last matching child of each name wins.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfigMessage extends MasterMessage {
	private int subtype;
	private int type;

	private String value;
	
	public CoreAssetConfigMessage(int transactionId, int subtype) {
		super(transactionId);
		this.subtype = subtype;
	}
	
	public CoreAssetConfigMessage(int transactionId, Node messageNode) throws Exception {
		super(transactionId);
		subtype = -1;
		type = -1;
		
		NodeList xmlNodeChildList = messageNode.getChildNodes();
		for(int i = 0; i < xmlNodeChildList.getLength(); i++)
		{
			// Subtype names and texts are compared case-sensitively with compareTo, unlike the
			// type and value elements below, which ignore case.
			if (xmlNodeChildList.item(i).getNodeName().compareTo(lookupTable[4]) == 0) {
				// Only the first child node's text is read, and an element with no children is
				// skipped, keeping the earlier code.
				if (xmlNodeChildList.item(i).getFirstChild() != null) {
					String subtypeString = xmlNodeChildList.item(i).getFirstChild().getNodeValue().trim();
					if (subtypeString.compareTo(lookupTable[2]) == 0) {
						subtype = 36;
					}
					
					// This is a separate check rather than an else-if, so if both table entries
					// matched, 37 would win.
					if (subtypeString.compareTo(lookupTable[7]) == 0) {
						subtype = 37;
					}
				}
			}			
			
			if (xmlNodeChildList.item(i).getNodeName().equalsIgnoreCase(lookupTable[8])) {
				if (xmlNodeChildList.item(i).getFirstChild() != null) {
					String typeString = xmlNodeChildList.item(i).getFirstChild().getNodeValue().trim();
					
					// Type text maps to 1 through 4 ignoring case, and text matching none leaves
					// the previous code in place.
					if (typeString.equalsIgnoreCase(lookupTable[5])) 
						type = 2;
					
					if (typeString.equalsIgnoreCase(lookupTable[3])) 
						type = 1;
					
					if (typeString.equalsIgnoreCase(lookupTable[6])) 
						type = 3;
					
					if (typeString.equalsIgnoreCase(lookupTable[1])) 
						type = 4;
				}
			}	
			
			// The value is kept as trimmed text with no conversion, and a later element of this
			// name replaces it.
			if (xmlNodeChildList.item(i).getNodeName().equalsIgnoreCase(lookupTable[0])) {
				if (xmlNodeChildList.item(i).getFirstChild() != null) {
					value = xmlNodeChildList.item(i).getFirstChild().getNodeValue().trim();
				}
			}
		}		
	}

	/**
	 * Returns 36 or 37 for recognised XML text, -1 otherwise, or whatever was passed to the first
	 * constructor.
	 */
	public final int getSubtype() {
		return subtype;
	}

	public final int getType() {
		return type;
	}

	public final String getValue() {
		return value;
	}
	/**
	 * Holds nine names and texts at indices 0 to 8, all written by the static block before any
	 * constructor can read them.
	 */
	private static final String[] lookupTable;
    
	/**
	 * The keyword fields are each assigned once by the initializer loop, in the order 5, 7, 2, 3,
	 * 4, 6, 1, 8, 0.
	 */
	private static String keyword0;

	private static String keyword1;

	private static String keyword2;

	private static String keyword3;

	private static String keyword4;

	private static String keyword5;

	private static String keyword6;

	private static String keyword7;

	private static String keyword8;

	static 
	{        
	  // Decodes the obfuscated string constants
	  lookupTable = new String[9];
	  
	  String strings[] = lookupTable;
	  
	  byte i = 0;
	  
	  String s = "";
	  
	  // k picks the switch case for the next pass: cases 8 to 16 set the keyword fields, then -1
	  // reaches default for slot 0, and cases 0 to 7 fill slots 1 to 8.
	  byte k = 8;
	  // l stays -1 until case 7 sets it to 1, so the loop runs 18 passes: 9 keyword passes, 1
	  // default and 8 numbered ones.
	  int l = -1;
	  do
	  {
		byte byte0 = k;
        char ac[] = s.toCharArray();
        
        int j = ac.length;
        
        for(int i1 = 0; j > i1; i1++)
        {
          // Each character is XORed with the key character at its index modulo 5, so position 6
          // uses key index 1.
          ac[i1] = (char)(ac[i1] ^ "?8\021k\034".charAt(i1 % 5));
        }
        
        // Interning lets equal table strings share one instance.
        String s1 = new String(ac).intern();
        
        switch (byte0) {
        case 0: 
        	strings[i] = s1;
            strings = lookupTable;
            i = 2;
            s = "";
            k = 1;
            break;
            	
        case 1: 
        	strings[i] = s1;
            strings = lookupTable;	
            i = 3;
            s = "";
            k = 2;
            break;
            	
        case 2: 
        	strings[i] = s1;
            strings = lookupTable;	
            i = 4;
            s = "";
            k = 3;
        	break;
        	
        case 3: 
        	strings[i] = s1;
            strings = lookupTable;	
            i = 5;
            s = "";
            k = 4;
           	break;
        	
        case 4: 
        	strings[i] = s1;
            strings = lookupTable;	
            i = 6;
            s = "";
            k = 5;
           	break;
           	
        case 5: 
        	strings[i] = s1;
            strings = lookupTable;	
            i = 7;
            s = "";
            k = 6;
           	break;
        	
        case 6: 
        	strings[i] = s1;
            strings = lookupTable;	
            i = 8;
            s = "";
            k = 7;
           	break;
           	
        case 7:
          strings[i] = s1;
          // Slot 8 is the last one written, so setting l here ends the loop with the table
          // complete.
          l = 1;
        	break;
        case 8: 
        	
        	keyword5 = s1;
            	
        	s = "";
         	k = 9;
        	break;
        	
        case 9: 
        
        	keyword7 = s1;
            	
        	s = "";
         	k = 10;
        	break;        	
        	
        case 10: 
        
        	keyword2 = s1;
            	 
        	s = "";
         	k = 11;
        	break;        	
        	
        case 11: 
        
        	keyword3 = s1;
            	 
        	s = "";
         	k = 12;
        	break;        	
        	
        case 12: 
        
        	keyword4 = s1;
            	 
        	s = "";
         	k = 13;
        	break;        	
        	
        case 13: 
        
        	keyword6 = s1;
            	 
        	s = "";
         	k = 14;
        	break;        	
        	
        case 14: 
        
        	keyword1 = s1;
            	 
        	s = "";
         	k = 15;
        	break;        	
        	
        case 15: 
        
        	keyword8 = s1;
            	 
        	s = "";
         	k = 16;
        	break;        	
        	
        case 16: 
        
        	keyword0 = s1;
            	 
        	s = "";
         	// -1 matches no case label, so the next pass takes the default branch.
         	k = -1;
        	break;        	
        	
        default:        	
        	// Default runs exactly once, writing slot 0 and handing off to case 0 with i set to 1.
        	strings[i] = s1;
        	strings = lookupTable;	
            i = 1;
            s = "";
            k = 0;
            break;
        } 
		
      } while(-1 == l);
	}
}
