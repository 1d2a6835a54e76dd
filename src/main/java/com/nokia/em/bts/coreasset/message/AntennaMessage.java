/*
 * Holds an antenna command for a scenario, built either directly from an antenna id, tilt, power
 * and target, or parsed from an XML node into a RaeConfig carrying a type and a name. The XML
 * constructor fills only the RaeConfig, leaving antennaId at -1 and tilt, power and target at
 * their defaults, while the direct constructor leaves the fresh RaeConfig untouched. getType maps
 * the parsed type text to a numeric code, and isValid builds on that code and the parsed name. The
 * lookup texts used for matching are decoded once in the static block, before any instance exists.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfig;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlTools;

public class AntennaMessage extends MasterMessage {
    private static final String firstSpareText;
    private static final String fourthSpareText;
    static final String secondSpareText;
    static final String thirdSpareText;
    /**
     * Index 1 and 2 are the child element names read as type and name, 3 and 4 are the type texts
     * that getType maps to 36 and 37, and 0 is the name that makes isValid fail.
     */
    private static final String[] lookupStrings;
    // the texts are stored XOR-encoded and decoded once when the class is loaded
    static {
        firstSpareText = decode("");
        secondSpareText = decode("");
        thirdSpareText = decode("");
        fourthSpareText = decode("");
        final String[] clearTextStrings = new String[5];
        clearTextStrings[0] = decode("");
        clearTextStrings[1] = decode("");
        clearTextStrings[2] = decode("");
        clearTextStrings[3] = decode("");
        clearTextStrings[4] = decode("");
        lookupStrings = clearTextStrings;
    }

    /**
     * Each character is XORed with a key picked by its position mod 5, so positions 0, 5, 10 use
     * 0x68 and positions 1, 6 use 0x41; applying it twice gives back the input, and the interned
     * result lets equal texts share one instance.
     */
    private static String decode(String text) {
        char[] encodeText = text.toCharArray();
        int d=0;
        while (d < encodeText.length) {
            int xorByte=0x68;
            switch((d % 5)){
                case 1:
                    xorByte=0x41;
                    break;
                case 2:
                    xorByte=0x5A;
                    break;
                case 3:
                    xorByte=0x70;
                    break;
                case 4:
                    xorByte=0x63;
                    break;
            }
            encodeText[d] = (char) (encodeText[d] ^ xorByte);
            d++;
        }
        return new String(encodeText).intern();
    }

    private RaeConfig antenna = new RaeConfig();
    /**
     * -1 means no id was given; the XML constructor never sets it.
     */
    private int antennaId = -1;
    private float tilt;
    private float power;
    private BtsMessage.MessageTarget target;

    public AntennaMessage(int scenarioId, int antennaId, float tilt, float power, BtsMessage.MessageTarget target) {
        super(scenarioId);
        this.antennaId = antennaId;
        this.tilt = tilt;
        this.power = power;
        this.target = target;
    }

    public int getAntennaId() {
        return antennaId;
    }

    public float getTilt() {
        return tilt;
    }

    public float getPower() {
        return power;
    }

    public BtsMessage.MessageTarget getTarget() {
        return target;
    }

    public AntennaMessage(int scenarioId, org.w3c.dom.Node xmlNode) throws Exception {
        super(scenarioId);

        org.w3c.dom.NodeList children = xmlNode.getChildNodes();
        // Only direct children are examined; children matching neither name, such as whitespace
        // text nodes, are skipped, and a later matching child overwrites an earlier one.
        for (int i = 0; i < children.getLength(); i++) {
            org.w3c.dom.Node currentNode = children.item(i);
            if (currentNode == null) {
                continue;
            }
            try {
                if (currentNode.getNodeName().equals(lookupStrings[1])) {
                    // The type takes the node's raw text content, whereas the name goes through
                    // XmlTools.readText.
                    antenna.setType(currentNode.getTextContent());
                }
                else if (currentNode.getNodeName().equals(lookupStrings[2])) {
                    antenna.setName(XmlTools.readText(currentNode));
                }
            }
            catch (Exception exception) {
              throw exception;
            }
        }
        return;
    }

    public RaeConfig getAntenna() {
        return antenna;
    }

    /**
     * True only when the type maps to 37, a name was parsed, and that name differs from lookup
     * text 0.
     */
    public boolean isValid() {
        if (getType() == 37 && antenna.getName() != null && !lookupStrings[0].equals(antenna.getName())) {
            return true;
        }
        return false;
    }

    public int getType() {
        int type = -1;
        // equalsIgnoreCase gives false for a null type, so an unparsed type yields -1.
        if (lookupStrings[3].equalsIgnoreCase(antenna.getType())) {
            type = 36;
        }
        // This test runs even after the first one matched, so a text matching both yields 37.
        if (lookupStrings[4].equalsIgnoreCase(antenna.getType())) {
            type = 37;
        }
        return type;
    }


    public String getName() {
        return antenna.getName();
    }
}
