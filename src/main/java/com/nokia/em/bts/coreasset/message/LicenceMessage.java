/*
 * Wraps a licence-management XML node as a master message. The constructor stores the node's
 * serialized XML as the message content, then walks the node's direct children once. A type
 * element sets a numeric message type, and each licence element becomes one Licence. Each licence
 * element's children go to parseLicenceInfo and parseLicenceSettings, which use parseStatus and
 * parseKind to turn text codes into ints. Element names, log texts and the date pattern all come
 * from the static strings table, which the static initializer fills before any instance exists.
 * Bad values inside a licence are logged and skipped, but an unexpected top-level element aborts
 * construction.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.Licence;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceSettings;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Container for licence management message. Parses the licence management message XML.
 */
public class LicenceMessage extends MasterMessage {

	/**
	 * Built once in the static initializer from strings[38]; every date below is parsed from only
	 * its first 14 characters.
	 */
	private static final SimpleDateFormat dateFormat;
	/**
	 * Stays -1 unless a type element with one of four recognised names is seen; a later type
	 * element overwrites an earlier one.
	 */
	private int messageType;
    /**
     * Raw list of Licence objects in document order, one per licence element.
     */
    private List licences;

    private Logger logger = Logger.getLogger(getClass());

    /**
     * The type argument goes to MasterMessage; messageType is a separate value derived from the
     * XML.
     */
    public LicenceMessage(int type, Node node) throws Exception {
        super(type);

        // The whole node is serialized as content first, whatever the loop below accepts.
        setContent(XmlTools.toXmlString(node));

        licences = new ArrayList();
        messageType = -1;

        NodeList nodeList = node.getChildNodes();

        // Every direct child must be a type element, a licence element or a text node; anything
        // else, such as a comment node, throws InstantiationException and no message is built.
        for (int i = 0; i < nodeList.getLength(); i++) {	
            // Determine message type
            if (nodeList.item(i).getNodeName().compareTo(strings[29]) == 0
                    && nodeList.item(i).getFirstChild() != null) {
                // Only the first child's value is read; an empty type element is skipped by the
                // null check, and an unmatched name leaves messageType as it was.
                String typeName = nodeList.item(i).getFirstChild().getNodeValue().trim();
                if (typeName.compareTo(strings[37]) == 0) {
                    messageType = 36;
                } else if (typeName.compareTo(strings[33]) == 0) {
                    messageType = 77;
                } else if (typeName.compareTo(strings[34]) == 0) {
                    messageType = 78;
                } else if (typeName.compareTo(strings[36]) == 0) {
                    messageType = 83;
                }
            } else if (nodeList.item(i).getNodeName().compareTo(strings[35]) == 0) {
            	// Licence XML
            	Licence licence = new Licence();
            	// Children other than info and settings elements, including whitespace text, are
            	// ignored; a licence with neither part is still added with both left unset.
            	NodeList listLevel2 = nodeList.item(i).getChildNodes();
            	for (int index = 0; index < listLevel2.getLength(); index++) {
            		Node currentNode = listLevel2.item(index);

            		if (currentNode.getNodeName().compareTo(strings[30]) == 0) {
                		// Info
            			LicenceInfo info = parseLicenceInfo(currentNode.getChildNodes());
                		licence.setLicenceInfo(info);
            		} else if (currentNode.getNodeName().compareTo(strings[31]) == 0) {
                		// Settings
            			LicenceSettings settings = parseLicenceSettings(currentNode.getChildNodes());
                		licence.setLicenceSettings(settings);
            		}
            	}
                licences.add(licence);
            } else {
                // Ignore #text
                if (!(nodeList.item(i).getNodeType() == Node.TEXT_NODE))
                    throw new InstantiationException(strings[32]);
            }
        }
    }

    /**
     * Returns -1 when no recognised type element was found, otherwise 36, 77, 78 or 83.
     */
    public final int getMessageType() {
        return messageType;
    }

    /**
     * Returns the parsed licence objects.
     * Licence information and settings included. 
     */
    public final Licence[] getLicences() {
        // Copies into a new typed array on each call, so changing the returned array does not
        // alter the stored list.
        return (Licence[]) licences.toArray(new Licence[0]);
    }

    /**
     * Each child is handled in its own try block, so one bad value is logged and the remaining
     * fields are still parsed; failed or absent fields keep whatever LicenceInfo starts with.
     */
    private LicenceInfo parseLicenceInfo(NodeList nodeList) {
    	LicenceInfo licenceInfo = new LicenceInfo();

		for (int i = 0; i < nodeList.getLength(); i++) {
			try {
				Node currentNode = nodeList.item(i);
				
				// Skips childless elements, including whitespace text nodes, before any
				// getFirstChild value is read.
				if (currentNode.getFirstChild() == null) {
					continue;
				}
				
				if (currentNode.getNodeName().compareTo(strings[26]) == 0) {
					// Capacity type
					licenceInfo.setCapacityType(currentNode.getFirstChild().getNodeValue().trim());
				} else if (currentNode.getNodeName().compareTo(strings[25]) == 0) {
					// Start time
					String dateString = currentNode.getFirstChild().getNodeValue().trim();
					// Trailing text after 14 characters is ignored; a shorter string throws
					// StringIndexOutOfBoundsException, which the generic handler logs rather than
					// the ParseException one.
					licenceInfo.setStartTime(dateFormat.parse(dateString.substring(0, 14)));
				} else if (currentNode.getNodeName().compareTo(strings[22]) == 0) {
					// Stop time
					String dateString = currentNode.getFirstChild().getNodeValue().trim();
					licenceInfo.setStopTime(dateFormat.parse(dateString.substring(0, 14)));
				} else if (currentNode.getNodeName().compareTo(strings[21]) == 0) {
					// Last modified
					String dateString = currentNode.getFirstChild().getNodeValue();
					// The first child exists here, but its value is null when that child is an
					// element rather than text; that case is skipped without logging.
					if (dateString == null) {
						continue; // if date not set
					}
					dateString = dateString.trim();
					licenceInfo.setLastModified(dateFormat.parse(dateString.substring(0, 14)));
				} else if (currentNode.getNodeName().compareTo(strings[28]) == 0) {
					// Activation time
					String value = currentNode.getFirstChild().getNodeValue().trim();
					// Parsed as int then widened, so a value like 3000000000 throws
					// NumberFormatException and is logged instead of stored.
					licenceInfo.setActivationTime((long) Integer.parseInt(value));
				} else if (currentNode.getNodeName().compareTo(strings[24]) == 0) {
					// Index
					String value = currentNode.getFirstChild().getNodeValue().trim();
					licenceInfo.setIndex(Integer.parseInt(value));
				}
			} catch (ParseException pe) {
				logger.error(strings[23], pe);
			} catch (Exception e) {
				logger.error(strings[27], e);
			}
		}

		return licenceInfo;
	}

	/**
	 * Works like parseLicenceInfo: each child is parsed in its own try block, so one failure does
	 * not stop the rest.
	 */
	private LicenceSettings parseLicenceSettings(NodeList nodeList) {
		LicenceSettings settings = new LicenceSettings();

		for (int i = 0; i < nodeList.getLength(); i++) {
			try {
				Node currentNode = nodeList.item(i);

				// Text nodes have no children, so whitespace between elements goes to the debug
				// branch.
				if (currentNode.hasChildNodes()) {
					String nodeName = currentNode.getNodeName();
					// Trimmed before matching; if the first child is an element, its null value
					// makes trim throw and the generic handler logs it.
					String nodeValue = currentNode.getFirstChild().getNodeValue().trim();
					
					if (nodeName.compareTo(strings[10]) == 0) {
						settings.setId(Long.parseLong(nodeValue));
					} else if (nodeName.compareTo(strings[8]) == 0) {
						settings.setName(nodeValue);
					} else if (nodeName.compareTo(strings[12]) == 0) {
						settings.setStatus(parseStatus(nodeValue));
					} else if (nodeName.compareTo(strings[9]) == 0) {
						settings.setCode(Long.parseLong(nodeValue));
					} else if (nodeName.compareTo(strings[13]) == 0) {
						settings.setCount(Long.parseLong(nodeValue));
					} else if (nodeName.compareTo(strings[15]) == 0) {
						settings.setLimit(Long.parseLong(nodeValue));
					} else if (nodeName.equals(strings[14])) {
						settings.setKind(parseKind(nodeValue));
					} else {
						// An unrecognised element with content is logged as an error but parsing
						// continues.
						logger.error(new StringBuilder(strings[6]).append(nodeName).append(strings[11]).toString());
					}
				} else {
					logger.debug(new StringBuilder(strings[16]).append(currentNode.getNodeName()).append(strings[17]).toString());
				}
			} catch (Exception e) {
				logger.error(strings[7], e);
			}
		}
		
		return settings;
	}

	/**
	 * Matches case-insensitively against three codes, giving 1, 2 or 3; any other text returns -1
	 * without logging, unlike parseKind.
	 */
	private int parseStatus(String statusString) {
		int status = -1;
		
		if (statusString.equalsIgnoreCase(strings[19])) {
			status = 1;
		} else if (statusString.equalsIgnoreCase(strings[20])) {
			status = 2;
		} else if (statusString.equalsIgnoreCase(strings[18])) {
			status = 3;
		}

		return status;
	}

	/**
	 * Matches exactly and case-sensitively: strings[5] gives 1, strings[3] gives 2, strings[2]
	 * gives 3 and strings[4] gives 4. Anything else is logged and returns -1.
	 */
	private int parseKind(String kindCode) {
		int kind = -1;
		
		if (kindCode.equals(strings[5])) {
			kind = 1;
		} else if (kindCode.equals(strings[3])) {
			kind = 2;
		} else if (kindCode.equals(strings[2])) {
			kind = 3;
		} else if (kindCode.equals(strings[4])) {
			kind = 4;
		} else {
			logger.error(new StringBuilder(strings[1]).append(kindCode).append(strings[0]).toString());
		}

		return kind;
	}

	/**
	 * Each is assigned once in the static initializer; the last four are public, so other classes
	 * can read them.
	 */
	private static final String textConst0;
	private static final String textConst1;
	private static final String textConst2;
	private static final String textConst3;
	private static final String textConst4;
	private static final String textConst5;
	private static final String textConst6;
	private static final String textConst7;
	private static final String textConst8;
	private static final String textConst9;
	private static final String textConst10;
	private static final String textConst11;
	private static final String textConst12;
	private static final String textConst13;
	private static final String textConst14;
	private static final String textConst15;
	private static final String textConst16;
	private static final String textConst17;
	private static final String textConst18;
	private static final String textConst19;
	private static final String textConst20;
	private static final String textConst21;
	private static final String textConst22;
	private static final String textConst23;
	public static final String textConst24;
	public static final String textConst25;
	public static final String textConst26;
	public static final String textConst27;

	/**
	 * Indexed by position; every name comparison and log text above depends on these indexes, so
	 * reordering entries changes which element each branch matches.
	 */
	private static final String[] strings;	
	
	static {
		textConst16 = decode("");
		textConst22 = decode("");
		textConst3 = decode("");
		textConst9 = decode("");
		textConst1 = decode("");
		textConst8 = decode("");
		textConst14 = decode("");
		textConst19 = decode("");
		textConst17 = decode("");
		textConst10 = decode("");
		textConst27 = decode("");
		textConst5 = decode("");
		textConst7 = decode("");
		textConst25 = decode("");
		textConst2 = decode("");
		textConst13 = decode("");
		textConst23 = decode("");
		textConst21 = decode("");
		textConst24 = decode("");
		textConst11 = decode("");
		textConst0 = decode("");
		textConst18 = decode("");
		textConst12 = decode("");
		textConst4 = decode("");
		textConst6 = decode("");
		textConst26 = decode("");
		textConst15 = decode("");
		textConst20 = decode("");

		// Filled into a local array and handed to strings only after all 39 entries are set; the
		// date format is built last because it reads strings[38].
		String[] decoded = new String[39];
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
		decoded[10] = decode("");
		decoded[11] = decode("");
		decoded[12] = decode("");
		decoded[13] = decode("");
		decoded[14] = decode("");
		decoded[15] = decode("");
		decoded[16] = decode("");
		decoded[17] = decode("");
		decoded[18] = decode("");
		decoded[19] = decode("");
		decoded[20] = decode("");
		decoded[21] = decode("");
		decoded[22] = decode("");
		decoded[23] = decode("");
		decoded[24] = decode("");
		decoded[25] = decode("");
		decoded[26] = decode("");
		decoded[27] = decode("");
		decoded[28] = decode("");
		decoded[29] = decode("");
		decoded[30] = decode("");
		decoded[31] = decode("");
		decoded[32] = decode("");
		decoded[33] = decode("");
		decoded[34] = decode("");
		decoded[35] = decode("");
		decoded[36] = decode("");
		decoded[37] = decode("");
		decoded[38] = decode("");
		strings = decoded;
		dateFormat = new SimpleDateFormat(strings[38]);
	}

	// XORs each character with a five-step repeating key
	private static String decode(String joined) {
		// Works on a copy of the characters, and the key depends only on position: offset 7 gives
		// 7 % 5 = 2, so XOR with 43. Applying decode twice returns the input, since XOR with the
		// same key undoes itself.
		char chars[] = joined.toCharArray();
		for (int offset = 0; offset < chars.length; offset++) {
			char tmpChar = chars[offset];
			int xorCode;
			switch (offset % 5) {
                case 0:
                    xorCode = 127;
                    break;

                case 1:
                    xorCode = 117;
                    break;

                case 2:
                    xorCode = 43;
                    break;

                case 3:
                    xorCode = 51;
                    break;

                default:
                    xorCode = 98;
                    break;
            }
            chars[offset] = (char) (tmpChar ^ xorCode);
        }
		// Interned, so equal decoded texts share one String instance.
		return new String(chars).intern();
	}
}
