/*
 * Builds a list of named log entries from a DOM node: each child of the node is one entry, and
 * that entry's own children supply a name and a code text. The code text is mapped to an integer
 * through a fixed table built once in the static initializer. Parsed pairs go both into an ordered
 * list and into a name-to-code map, and the two query methods test that map for the code 36.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TechLogFileListMessage extends MasterMessage 
{
	private static final String firstSpareString;
	
	private static final String secondSpareString;
	
	private static final String thirdSpareString;
	
	private static final String fourthSpareString;
	
	private static final String fifthSpareString;
	
	private static final String sixthSpareString;
	
	public TechLogFileListMessage(final int scenarioId, final Node node) throws Exception 
	{
		super(scenarioId);
		log = Logger.getLogger(getClass());
		setAttributes(XmlTools.getAttributes(node));
		
		NodeList childNodes = node.getChildNodes();
		
		for (int i = 0; i < childNodes.getLength(); i++) 
		{
			try 
			{
				String name = null;
				final NodeList entryNodes = childNodes.item(i).getChildNodes();
				
				for (int j = 0; j < entryNodes.getLength(); j++) 
				{
					final Node currentNode = entryNodes.item(j);
					// This resets for each child node, so a pair is stored only when a code node
					// comes after a name node in the same entry. The name stays set for the rest
					// of the entry, so several code nodes after one name each add a pair.
					currentCode = -1;

					if (!currentNode.hasChildNodes()) 
					{
						continue;
					}

					if (currentNode.getNodeName().equals(strings[2])) 
					{
						name = currentNode.getFirstChild().getNodeValue().trim();
					} 
					else if (currentNode.getNodeName().equals(strings[3])) 
					{
						currentCode = lookupCode(currentNode);
					} 
					else 
					{
						log.error(strings[5] + currentNode.getNodeName());
					}

					if (name == null || currentCode == -1) 
					{
						continue;
					}

					log.trace(strings[4] + name + strings[1] + currentCode);
					// If the same name appears in several entries, the map keeps only its last
					// code, while the list keeps every pair.
					codesByName.put(name, currentCode);
					entries.add(new TechLogEntry(name, currentCode));
				}
			} 
			catch (Exception e) 
			{
				// A failure in one entry is logged and parsing goes on with the next child; pairs
				// already added from that entry remain.
				log.error(strings[0], e);
			}
		}
	}

	public List<TechLogEntry> getEntries() 
	{
		return entries;
	}

	public boolean hasNonSpecialCode() 
	{
		// Both queries return true for an empty message, so there hasNonSpecialCode and
		// hasNoSpecialCode are not opposites.
		if (entries.isEmpty()) 
		{
			return true;
		}
		
		for (final String name : codesByName.keySet()) 
		{
			final int code = codesByName.get(name);
			// Returns true as soon as any stored code differs from 36.
			if (code != 36) 
			{
				return true;
			}
		}
		return false;
	}

	public boolean hasNoSpecialCode() 
	{
		if (entries.isEmpty()) 
		{
			return true;
		}

		for (final String s : codesByName.keySet()) 
		{
			final int code = codesByName.get(s);
				
			if (code == 36) 
			{
				return false;
			}
		}
	
		return true;
	}

	/*------------------------------------------------------------------
	  Private methods.
	------------------------------------------------------------------*/

	private int lookupCode(Node node) 
	{
		final String idStr = node.getFirstChild().getNodeValue().trim();
		final Integer iVal = knownCodes.get(idStr);	
		// Unknown text yields -1, the same value the constructor uses to skip a node.
		return iVal == null ? -1 : iVal;
	}

	private static Map<String, Integer> buildKnownCodes() 
	{
		final Map<String, Integer> map = new HashMap<String, Integer>();
		map.put(strings[6], 36);
		map.put(strings[8], 37);
		map.put(strings[9], 122);
		map.put(strings[7], 123);
		return Collections.unmodifiableMap(map);
	}

	// Reverses the XOR encoding of the embedded string literals.
	private static String decode(final String encoded) 
	{
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) 
		{
			final int key;
			// The key cycles through five values by index; for index 7, 7 % 5 is 2, which gives
			// key 43. XOR with the same key a second time restores the original character.
			switch (i % 5) 
			{
				case 0:
					key = 41;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 2;
					break;
				default:
					key = 113;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/*------------------------------------------------------------------
	  Private data.
	------------------------------------------------------------------*/
	
	private List<TechLogEntry> entries = new ArrayList<TechLogEntry>();

	private Map<String, Integer> codesByName = new HashMap<String, Integer>();

	private Logger log;

	private int currentCode;
	private static final Map<String, Integer> knownCodes;
	private static final String[] strings;
	
	static 
	{	
		secondSpareString = decode("");
		firstSpareString = decode("");
		thirdSpareString = decode("");
		fourthSpareString = decode("");
		sixthSpareString = decode("");
		fifthSpareString = decode("");
		
		final String[] decoded = new String[10];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		decoded[5] = decode("");
		decoded[6] = decode("");
		decoded[7] = decode("");
		decoded[8] = decode("");
		decoded[9] = decode("");
		strings = decoded;
		
		// This must run after strings is assigned, because buildKnownCodes reads its elements 6 to
		// 9.
		knownCodes = buildKnownCodes();
	}
}
