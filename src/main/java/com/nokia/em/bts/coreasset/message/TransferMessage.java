/*
 * Holds a transfer request as a type code plus either a label or FileInfo details, built directly
 * or parsed from an XML node. The node constructor sets defaults, then scans the children once. A
 * request-type child maps its text to a numeric type, a label child sets the label, and a
 * file-details child is handed to parseDetails, which fills a fresh FileInfo. The tag and value
 * names all come from xmlNames, which the static block fills through decode.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class TransferMessage extends MasterMessage
{
	private com.nokia.em.bts.rp.master.filetransfer.FileInfo details;
	private int type;
	private String label;
	public final int getType()
	{
		return this.type;
	}
	public final String getLabel()
	{
		return this.label;
	}
	public final com.nokia.em.bts.rp.master.filetransfer.FileInfo getDetails()
	{
		return this.details;
	}
	/**
	 * Only type and label are set here; details stays null.
	 */
	public TransferMessage(int Id, int MsgType, String Label)
	{
		//Message base class
		super(Id);
		//type and label
		this.type=MsgType;
		this.label=Label;
	}//TransferMessage
	/**
	 * Only type and details are set here; label stays null.
	 */
	public TransferMessage(int Id, int MsgType, com.nokia.em.bts.rp.master.filetransfer.FileInfo Details)
	{
		//Message base class
		super(Id);
		//type and details
		this.type=MsgType;
		this.details=Details;
	}//TransferMessage
	public TransferMessage(int Id, Node node) throws Exception
	{
		//Message base class
		super(Id);
		//defaults
	    this.type=-1;
	    this.label=xmlNames[5];
	    this.details=null;
	    NodeList childList=node.getChildNodes();
	    try
	    {
		    //parse
	    	for(int i=0;i<childList.getLength();i++)
	    	{
	    		//get request type tag
	    	    if(childList.item(i).getNodeName().compareTo(xmlNames[6])==0)
	    	    {
	    	    	// An empty request-type child skips the value check and falls through to the
	    	    	// label and details tests below.
	    	    	if(childList.item(i).getFirstChild()!=null)
	    	    	{
		    	    	//get request name
		    	    	String labelStr=childList.item(i).getFirstChild().getNodeValue().trim();
		    	    	//get request type
		    	    	if(labelStr.compareTo(xmlNames[2])==0)
		    				type=10;
		    	    	else if(labelStr.compareTo(xmlNames[1])==0)
		    				type=11;
		    	    	else if(labelStr.compareTo(xmlNames[4])==0)
		    				type=43;
		    	    	else if(labelStr.compareTo(xmlNames[7])==0)
		    				type=54;
		    	    	// Once this child is handled, the label and details tests are skipped.
		    	    	continue;
		    	    }//if request
	    	    }//if request type tag
	    	    //get label tag
	    	    if(childList.item(i).getNodeName().compareTo(xmlNames[3])==0)
	    	    {
	    	    	if(childList.item(i).getFirstChild()!=null)
	    	    	{
		    	    	//get label
		    	    	label=childList.item(i).getFirstChild().getNodeValue().trim();
		    	    	continue;
	    	    	}
	    	    }//if label tag
	    	    //get file Info details tag
	    	    if(childList.item(i).getNodeName().compareTo(xmlNames[0])==0)
	    	    {
	    	    	if(childList.item(i).getFirstChild()!=null)
	    	    	{
		    	    	//get file details of the FileInfo
		    	    	details=parseDetails(childList.item(i).getChildNodes());
	    	    	}
	    	    }//if tag
		    }//FOR
	    }//try
		catch(Exception E)
		{
			throw E;
		}
	}//TransferMessage
	private com.nokia.em.bts.rp.master.filetransfer.FileInfo parseDetails(NodeList nodeList)
	{
		com.nokia.em.bts.rp.master.filetransfer.FileInfo details=new com.nokia.em.bts.rp.master.filetransfer.FileInfo();
		// Local path is set to null explicitly so it stays null when no local-path child is
		// present.
		details.setLocalPath(null);
		//run thru the list items
		for(int i=0;i<nodeList.getLength();i++)
		{
			//get list entry
			Node tmpNode=nodeList.item(i);
			//check entry
			if(tmpNode.getFirstChild()==null || tmpNode.getFirstChild().getNodeValue()==null)
				continue;
			    //get local path
			    if(tmpNode.getNodeName().compareTo(xmlNames[9])==0)
			    {
			    	details.setLocalPath(tmpNode.getFirstChild().getNodeValue().trim());
			    }//if local path
			    //get remote path
			    else if(tmpNode.getNodeName().compareTo(xmlNames[10])==0)
			    {
			    	details.setRemotePath(tmpNode.getFirstChild().getNodeValue().trim());
			    }//if remote path
			    //get recursive tag
			    else if(tmpNode.getNodeName().compareTo(xmlNames[8])==0)
			    {
			    	// The recursive flag is passed on as its trimmed text rather than parsed here.
			    	details.setRecursive(tmpNode.getFirstChild().getNodeValue().trim());
			    }//if recursive
			    //get include tag
			    else if(tmpNode.getNodeName().compareTo(xmlNames[11])==0)
			    {
			    	// Includes are handed over as the characters of the trimmed text.
			    	details.setIncludes(tmpNode.getFirstChild().getNodeValue().trim().toCharArray());
			    }//if include
		}//for i
		// Returned even when no child matched, so the caller always gets a non-null FileInfo.
		return details;
	}//parseDetails
	private static final String[] xmlNames;
	private static final String stringConst0;
	private static final String stringConst1;
	private static final String stringConst2;
	private static final String stringConst3;
	private static final String stringConst4;
	private static final String stringConst5;
	private static final String stringConst6;
	private static final String stringConst7;
	private static final String stringConst8;
	private static final String stringConst9;
	//decodes an obfuscated string constant
	private static String decode(String value)
	{
		char[]chararray = value.toCharArray();
		for (int offset = 0; offset < chararray.length; offset++)
		{
			int key;
			// Same position-based XOR as FloatElementMessage's decode, but with this class's own
			// five keys; offset 3 gives 3 % 5 = 3, so key 85.
			switch (offset % 5)
			{
				case 0:
					key = 115;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 85;
					break;
				default:
					key = 122;
					break;
			}
			chararray[offset] = (char)(chararray[offset] ^ key);
		}
		return new String(chararray).intern();
	}
	static
	{
		stringConst4 = decode("");
		stringConst0 = decode("");
		stringConst1 = decode("");
		stringConst5 = decode("");
		stringConst2 = decode("");
		stringConst9 = decode("");
		stringConst8 = decode("");
		stringConst3 = decode("");
		stringConst7 = decode("");
		stringConst6 = decode("");
		// Array positions fix the meaning of each index used above, for example index 6 for the
		// request-type tag and index 3 for the label tag.
		String[]temparray = new String[12];
		temparray[0] = decode("");
		temparray[1] = decode("");
		temparray[2] = decode("");
		temparray[3] = decode("");
		temparray[4] = decode("");
		temparray[5] = decode("");
		temparray[6] = decode("");
		temparray[7] = decode("");
		temparray[8] = decode("");
		temparray[9] = decode("");
		temparray[10] = decode("");
		temparray[11] = decode("");
		xmlNames = temparray;
	}
}//TransferMessage
