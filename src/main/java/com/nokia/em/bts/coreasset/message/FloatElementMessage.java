/*
 * Builds a master message that carries one float read from an XML element. The constructor walks
 * the node's children and passes the trimmed text of each child whose name matches xmlNames[0],
 * ignoring case, to parseNumber. getNumber then returns the stored value. The tag name and the log
 * prefix come from decode, which runs in the static block.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class FloatElementMessage extends MasterMessage
{
	public FloatElementMessage(int Id, Node node) throws Exception
	{
		//initialize
		super(Id);
		NodeList childList=node.getChildNodes();
		//parse
		for(int i=0;i<childList.getLength();i++)
		{
			Node tmpNode = childList.item(i);
			// Children with no content, such as whitespace text nodes, are skipped, so
			// getFirstChild below is never null.
			if(tmpNode.hasChildNodes()==false)
				continue;
			try
			{
			    //get number tag
			    if(tmpNode.getNodeName().equalsIgnoreCase(xmlNames[0]))
			    {
			    	//parse the number
			    	parseNumber(tmpNode.getFirstChild().getNodeValue().trim());
			    }
			}
			catch(Exception E)
			{
				throw E;
			}
		}//for
	}
	public final float getNumber()
	{
		return this.number;
	}
	private void parseNumber(String strValue)
	{
		try
		{
		    // On a bad string the error is logged with xmlNames[1] as a prefix, and number keeps
		    // its prior value: 0, unless an earlier matching element parsed. With several matching
		    // elements, the last valid one wins.
		    number=Float.parseFloat(strValue);
		}
		catch(Exception E)
		{
			Logger.getLogger(this.getClass()).error(xmlNames[1]+strValue,E);
		}
	}
	private float number=0;	
	private static final String[] xmlNames;
	private static final String tag;
	//decodes an obfuscated string constant
	private static String decode(String value)
	{
		char[]chararray = value.toCharArray();
		// Each char is XORed with a key that cycles through five values by position; offset 7
		// gives 7 % 5 = 2, so key 4. The result is interned.
		for (int offset = 0; offset < chararray.length; offset++)
		{
			int key;
			switch (offset % 5)
			{
				case 0:
					key = 125;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 62;
					break;
			}
			chararray[offset] = (char)(chararray[offset] ^ key);
		}
		return new String(chararray).intern();
	}
	static
	{
		tag = decode("");
		String[]temparray = new String[2];
		temparray[0] = decode("");
		temparray[1] = decode("");
		xmlNames = temparray;
	}
}
