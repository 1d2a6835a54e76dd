/*
 * Holds a numeric result code for a message, either given directly or derived from XML. The node
 * constructor reads the text of the first element with one fixed tag anywhere in the node's owner
 * document. It maps that text to a number by comparing it against a fixed list of texts, and
 * unmatched text leaves -1.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class ResultCodeMessage extends MasterMessage
{
	private int code;
	private final static String text0=decode(""), text1=decode(""), text2=decode(""), text3=decode(""), text4=decode(""), text5=decode(""), text6=decode(""), text7=decode(""), text8=decode(""), text9=decode(""), text10=decode("");
	/**
	 * Built once by the static block; the node constructor compares against its entries by index.
	 */
	private final static String texts[];
	
	public final int getCode()
	{
		return code;
	}
	
	static
	{
		texts=new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}
	
	// XORs each character with a five-value repeating key
	private static String decode(String s)
	{
		char[] chars=s.toCharArray();
		for(int i=0; i<chars.length; i++)
		{
			int key;
			switch(i%5)
			{
				case 0:
					key=62;
					break;
				case 1:
					key=70;
					break;
				case 2:
					key=4;
					break;
				case 3:
					key=27;
					break;
				default:
					key=120;
					break;
			}
			chars[i]=(char) (chars[i]^key);
		}
		return new String(chars).intern();
	}
	
	public ResultCodeMessage(int id, int code)
	{
		super(id);
		this.code=code;
	}
	
	public ResultCodeMessage(int id, Node n) throws Exception
	{
		super(id);
		code=-1;
		// Searches the whole document n belongs to, not only n's subtree, so a matching element
		// anywhere in it is used.
		NodeList nl=n.getOwnerDocument().getElementsByTagName(texts[2]);
		try
		{
			// Checks run in this order and the first equal text wins; for example, text equal to
			// texts[0] fails the texts[10] test, then matches and sets 39.
			if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[10])==0)
			{
				code=34;
				return;
			}
			if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[0])==0)
			{
				code=39;
				return;
			}
			if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[9])==0)
			{
				code=40;
				return;
			}
			if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[6])==0)
			{
				code=58;
				return;
			}
			if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[7])==0)
			{
				code=59;
				return;
			}
			if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[1])==0)
			{
				code=105;
				return;
			}
			if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[3])==0)
			{
				code=106;
				return;
			}
			if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[8])==0)
			{
				code=107;
				return;
			}
			if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[5])==0)
			{
				code=108;
				return;
			}
			if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(texts[4])==0)
			{
				code=27;
				return;
			}
			// No text matched, so the code stays at -1.
			code=-1;
		}
		catch(Exception e)
		{
			// A missing element or one without text makes item(0) or getFirstChild return null;
			// the exception leaves the constructor, so no object is created.
			throw e;
		}
	}
}
