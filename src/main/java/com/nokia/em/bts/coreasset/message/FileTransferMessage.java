/*
 * Parses an XML message element into a FileInfo describing a file transfer. It looks for direct
 * children whose name equals one table entry and reads their own elements into path, user, server
 * and password. The path is preset to an empty string so that one is set even when no path element
 * appears, while the other fields are set only when found. As in the config message, element names
 * come from a static table filled once by the class initializer, and later matching elements
 * overwrite earlier ones.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends MasterMessage {
	private FileInfo transferInfo;

	public FileTransferMessage(int transactionId, Node messageNode) throws Exception {
		super(transactionId);
		
		NodeList xmlNodeChildList = messageNode.getChildNodes();

		transferInfo = new FileInfo();
		transferInfo.setPath("");

		for(int i = 0; i < xmlNodeChildList.getLength(); i++)
		{
			// The name match is case-sensitive, and several matching children are allowed; each is
			// scanned into the same FileInfo.
			if (xmlNodeChildList.item(i).getNodeName().compareTo(lookupTable[4]) == 0) {
					
				NodeList transferChildList = xmlNodeChildList.item(i).getChildNodes();
				
				for (int k = 0; k < transferChildList.getLength(); k++) {
					Node node = transferChildList.item(k);
					
					// Elements without children are skipped, so an empty element leaves the
					// earlier setting, or the preset empty path, in place.
					if (node.hasChildNodes()) {
						if (node.getNodeName().compareTo(lookupTable[3]) == 0)
							transferInfo.setPath(node.getFirstChild().getNodeValue().trim());
						
						if (node.getNodeName().compareTo(lookupTable[1]) == 0)
							transferInfo.setUser(node.getFirstChild().getNodeValue().trim());
						
						if (node.getNodeName().compareTo(lookupTable[2]) == 0)
							transferInfo.setServer(node.getFirstChild().getNodeValue().trim());
						
						if (node.getNodeName().compareTo(lookupTable[0]) == 0)
							transferInfo.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());						
					}				
				}
			}	
		}		
	}

	/**
	 * Returns the FileInfo the constructor built, not a copy, so changes through it are seen by
	 * every caller.
	 */
	public FileInfo getTransferInfo() {
		return transferInfo;
	}
	
	/**
	 * Holds five element names at indices 0 to 4, written by the static block.
	 */
	private static final String[] lookupTable;
    
	private static String keyword0;

	private static String keyword1;

	private static String keyword2;

	private static String keyword3;

	private static String keyword4;

	static 
	{        
	  // Decodes the obfuscated string constants
	  lookupTable = new String[5];
	  
	  String strings[] = lookupTable;
	  
	  byte i = 0;
	  
	  String s = "";
	  
	  // The loop starts at case 4: cases 4 to 8 set the keyword fields, -1 then reaches default
	  // for slot 0, and cases 0 to 3 fill slots 1 to 4, for 10 passes in all.
	  byte k = 4;
	  int l = -1;
	  do
	  {
		byte byte0 = k;
        char ac[] = s.toCharArray();
        
        int j = ac.length;
        
        for(int i1 = 0; j > i1; i1++)
        {
          // This is the same index-modulo-5 XOR loop as in the config message, but with its own
          // key.
          ac[i1] = (char)(ac[i1] ^ "\016h~A\\".charAt(i1 % 5));
        }
        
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
          // Setting l to 1 ends the do-while once slot 4 is written.
          l = 1;
        	break;
        case 4: 
        	
        	keyword3 = s1;
            	
        	s = "";
         	k = 5;
        	break;
        	
        case 5: 
        
        	keyword1 = s1;
            	 
        	s = "";
         	k = 6;
        	break;        	
        	
        case 6: 
        
        	keyword2 = s1;
            	 
        	s = "";
         	k = 7;
        	break;        	
        	
        case 7: 
        
        	keyword4 = s1;
            	 
        	s = "";
         	k = 8;
        	break;        	
        	
        case 8: 
        
        	keyword0 = s1;
            	 
        	s = "";
         	// -1 matches no case, sending the next pass to default.
         	k = -1;
        	break;        	
        	
        default:        	
        	// Default runs once, filling slot 0 and continuing at case 0 with i set to 1.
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
