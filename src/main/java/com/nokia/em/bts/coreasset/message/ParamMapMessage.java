/*
 * Builds a two-entry parameter map from an XML node when the message is constructed. The
 * constructor passes the id to the parent, stores the node's content, then scans only the node's
 * direct children for two element names and keeps the trimmed text of each. The map is filled
 * after the scan, and getParams returns that same map, so a caller's changes to it show in this
 * message.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTools;

/**
 * Message that reads two values from the child nodes of its node into a map.
 * A value whose child node is missing or empty keeps its default text.
 */
public class ParamMapMessage extends MasterMessage
{
	private final static String TEXT0=decode("");
	private Map<String, String> params;
	private Logger log;
	private final static String TEXT1=decode("");
	public final static String TEXT2=decode(""), TEXT3=decode("");
	private final static String TEXT4=decode("");
	/**
	 * Filled once by the static block; the constructor picks entries by fixed index, so reordering
	 * the array changes which names, keys and log texts it uses.
	 */
	private final static String texts[];

	public Map<String, String> getParams()
	{
		return params;
	}

	static
	{
		texts=new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	// XORs each character with a five-value repeating key
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			// The key repeats by position: index 7 gives 7 % 5 = 2, so that character is XORed
			// with 110.
			switch(i % 5)
			{
				case 0:
					key = 43;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ParamMapMessage(int id, Node n) throws Exception
	{
		super(id);
		log = Logger.getLogger(getClass());
		params = new TreeMap<String, String>();
		setContent(XmlTools.getContent(n));
		String param_name = texts[3], param_value=texts[1];
		NodeList nl_params = n.getChildNodes();
		for(int i = 0; i < nl_params.getLength(); i++)
		{
			try
			{
				Node param = nl_params.item(i);
				if (param.getNodeName().equals(texts[11]))
				{
					try
					{
						// A child without a text node makes getFirstChild return null, so this
						// throws and is only logged and the previous value stays; a repeated
						// element overwrites, so the last one wins.
						param_name = param.getFirstChild().getNodeValue().trim();
					}
					catch(Exception e)
					{
						log.warn(texts[10], e);
					}
				}
				else if (param.getNodeName().equals(texts[6]))
				{
					try
					{
						param_value = param.getFirstChild().getNodeValue().trim();
					}
					catch(Exception e)
					{
						log.warn(texts[8], e);
					}
				}
				else
					log.info(texts[9] + param.getNodeName());
			}
			catch(Exception e)
			{
				// Keeps one bad child from ending the loop, so the remaining children are still
				// read.
				log.error(texts[0], e);
			}
		}
		log.trace(new StringBuilder(texts[5]).append(param_name).append(texts[4]).append(param_value)
				.toString());
		// Both entries are put after the loop whatever children were seen.
		params.put(texts[2], param_name);
		params.put(texts[7], param_value);
	}

}
