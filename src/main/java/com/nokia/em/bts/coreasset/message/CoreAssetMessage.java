package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * This class extends <b>MasterMessage</b> and is responsible
 * to parse core asset Module specific responses.
 * </p>
 *
 */
public class CoreAssetMessage extends MasterMessage
{
	// Parsed data fields
	private boolean empty = true;
	private int status = -1;

	private static final String nameTag = decode("");
	private static final String nameTagTwo = decode("");
	private static final String altTag = decode("");
	private static final String firstTag = decode("");
	private static final String thirdTag = decode("");
	private static final String lastTag = decode("");

	/** This is the XML tag names that are to be parsed. */
	private static final String []tagNames = new String[]
	{
	decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Reverses the XOR encoding applied to the stored string literals.
	 *
	 * @param sEncoded encoded literal
	 * @return decoded string
	 */
	private static String decode(String sEncoded)
	{
		char[] chars = sEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 111;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructor for CoreAssetMessage
	 *
	 * @param iId  This is the Master message ID.
	 * @param pDoc Refrence to a XML type document.
	 * @throws Exception
	 */
	public CoreAssetMessage(int iId, Node pDoc) throws Exception
	{
		super(iId);

		NodeList nl = pDoc.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++)
		{
			if (nl.item(i).getNodeName().compareTo(tagNames[5])  == 0)
			{
				if ( (nl.item(i).getFirstChild() != null))
				{
					empty = false;
					String sDefName = nl.item(i).getFirstChild().getNodeValue().trim();

					if (sDefName.compareTo(tagNames[2]) == 0) 
					{
						status = 27;
						continue;
					}

					if (sDefName.compareTo(tagNames[4]) == 0) 
					{
						status = 28;
						continue;
					}

					if (sDefName.compareTo(tagNames[3]) == 0) 
					{
						status = 29;
						continue;
					}

					if (sDefName.compareTo(tagNames[1]) == 0) 
					{
						status = 30;
						continue;
					}

					if (sDefName.compareTo(tagNames[0]) == 0) 
					{
						status = 31;
						continue;
					}
				}
			}
		}
	} // end of constructor

	/**
	 * <p>Returns true while no matching tag with a value has been parsed.</p>
	 *
	 *  @return whether the message was empty
	 *
	 */
	public boolean getEmpty()
	{
		return empty;
	}

	/**
	 * <p>Gets the status code parsed from the message, or -1 if no
	 * known value was found.</p>
	 *
	 *  @return Message satus.
	 *
	 */
	public int getStatus()
	{
		return status;
	}

}//end of class
