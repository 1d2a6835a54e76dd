/*
 * Builds a configuration message from an XML DOM node by scanning the node's direct children and
 * reading two kinds of section element, each selected by matching its name against an entry of
 * tagNames. Within each section, every child element is matched by name to a field, and its
 * trimmed text is parsed into a float, a long or a string. A child that fails to parse is logged
 * and skipped, so its field keeps its earlier value. The getters then expose the parsed values,
 * and -1 (or null for the label) means the value was never set.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfig extends MasterMessage {
    
	/**
	 * Created per instance in the constructor, once super returns, and used only to report
	 * children that could not be read.
	 */
	private Logger logger;

    private static final String FIRST_TEXT = decode("");
    private static final String SECOND_TEXT = decode("");
    private static final String THIRD_TEXT = decode("");
    private static final String FOURTH_TEXT = decode("");
    private static final String FIFTH_TEXT = decode("");
    private static final String SIXTH_TEXT = decode("");
    private static final String SEVENTH_TEXT = decode("");
    private static final String EIGHTH_TEXT = decode("");
    private static final String NINTH_TEXT = decode("");
    private static final String TENTH_TEXT = decode("");
    private static final String ELEVENTH_TEXT = decode("");
    private static final String TWELFTH_TEXT = decode("");
    private static final String THIRTEENTH_TEXT = decode("");
    private static final String FOURTEENTH_TEXT = decode("");

	public CoreAssetConfig (int msgNum, Node node) throws Exception {
		super(msgNum);
		logger = Logger.getLogger(this.getClass());

		NodeList nodeList = node.getChildNodes();
		// Declared outside the loops so the catch blocks can name the child element that failed,
		// since it is set before any parsing is tried.
		String key = "";
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node n = nodeList.item(i);

			// First section, which holds scale factor, label, interval, timeout, start and end
			// time. Names that match no entry are ignored, and the trimmed text " 500 " parses as
			// 500.
			if (n.getNodeName().equals(tagNames[10])) {
				NodeList childNodeList = n.getChildNodes();

				for (int j = 0; j < childNodeList.getLength(); j++) {
					// The try sits inside the loop so that one bad child does not stop the rest.
					// Non-numeric text, or an empty element whose getFirstChild() is null, throws
					// here and is logged.
					try {
					    Node child = childNodeList.item(j);
					    key = child.getNodeName();

					    if (key.equals(tagNames[12]))
					        scaleFactor = Float.parseFloat(child.getFirstChild().getNodeValue().trim());
					    else if (key.equals(tagNames[19]))
					        label = child.getFirstChild().getNodeValue().trim();
					    else if (key.equals(tagNames[5]))
					        interval = Long.parseLong(child.getFirstChild().getNodeValue().trim());
					    else if (key.equals(tagNames[0]))
					        timeout = Long.parseLong(child.getFirstChild().getNodeValue().trim());
					    else if (key.equals(tagNames[14]))
					        startTime = Long.parseLong(child.getFirstChild().getNodeValue().trim());
					    else if (key.equals(tagNames[7]))
					        endTime = Long.parseLong(child.getFirstChild().getNodeValue().trim());
					} catch (Exception e) {
						// The message joins the failing element's name and the exception text
						// between fixed tagNames entries.
						logger.error(tagNames[11] + key
							+ tagNames[13] + e.getMessage()
							+ tagNames[1]);
					}
				}
			} else if (n.getNodeName().equals(tagNames[6])) {
				// Second section, which fills gain, offset, label and the four limits. Both
				// sections can set label, so whichever section comes later among the node's
				// children wins.
				NodeList childNodeList = n.getChildNodes();

				for (int j = 0; j < childNodeList.getLength(); j++) {
					try {
						Node child = childNodeList.item(j);
						key = child.getNodeName();

						if (key.equals(tagNames[8]))
							gain = Float.parseFloat(child.getFirstChild().getNodeValue().trim());
						if (key.equals(tagNames[18]))
							offset = Float.parseFloat(child.getFirstChild().getNodeValue().trim());
						else if (key.equals(tagNames[16]))
							label = child.getFirstChild().getNodeValue().trim();
						else if (key.equals(tagNames[4]))
							sizeLimit = Long.parseLong(child.getFirstChild().getNodeValue().trim());
						else if (key.equals(tagNames[9]))
							countLimit = Long.parseLong(child.getFirstChild().getNodeValue().trim());
						else if (key.equals(tagNames[17]))
						    maxLimit = Long.parseLong(child.getFirstChild().getNodeValue().trim());
						else if (key.equals(tagNames[20]))
                            minLimit = Long.parseLong(child.getFirstChild().getNodeValue().trim());
					} catch (Exception e) {
						logger.error(tagNames[3] + key
							+ tagNames[15] + e.getMessage()
							+ tagNames[2]);
					}
				}
			}
		}
	}

    /**
     * All getters return the stored value as it is, so -1 or null means the element was absent or
     * could not be parsed.
     */
    public float getScaleFactor() {
        return scaleFactor;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getInterval() {
        return interval;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getLabel() {
        return label;
    }

    public float getGain() {
        return gain;
    }

    public float getOffset() {
        return offset;
    }

    public long getSizeLimit() {
        return sizeLimit;
    }

    public long getCountLimit() {
        return countLimit;
    }
    
    public long getMaxLimit() {
        return maxLimit;
    }
    
    public long getMinLimit() {
        return minLimit;
    }

    /**
     * Field initializers run after super(msgNum) returns but before the constructor body, so these
     * -1 defaults never overwrite parsed values. The label has no initializer and stays null when
     * absent.
     */
    private float scaleFactor = -1;
	private long startTime = -1;
	private long endTime = -1;
	private long interval = -1;
	private long timeout = -1;
	private String label;
    private float gain = -1;
    private float offset = -1;
    private long sizeLimit = -1;
    private long countLimit = -1;
    private long maxLimit = -1;  
    private long minLimit = -1;

    /**
     * The constructor reads entries by position, so reordering this array changes which element
     * fills which field.
     */
    private static final String[] tagNames = {
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode(""),
       		decode("")
    };

    // XOR-decodes an embedded string with a repeating five-value key
    private static String decode(String text) {
        // toCharArray returns a new array, so the argument string is left unchanged.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The character's position modulo 5 picks the mask, so the key repeats every five
            // characters. For example, index 7 gives 7 % 5 = 2, which selects mask 21.
            switch (i % 5) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 30;
                    break;
            }
            // Applying XOR twice with the same mask gives back the original character, so this
            // routine undoes its own encoding.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the canonical pooled instance of the decoded text.
        return new String(chars).intern();
    }
}
