/*
 * Holds one scenario's timing values, flags and numeric settings as a MasterMessage, built either
 * from explicit values or by walking the child elements of a DOM node. The node constructor
 * compares each child's name with entries of tagNames and parses the child's trimmed text into a
 * field. Children of two group elements first pass through applyElement, then through their own
 * name checks. The static initializer fills tagNames through decode when the class loads, so the
 * table is ready before any constructor runs. Any value that is not found keeps its -1 or false
 * default, and the getters return it unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Core asset message, built from its values or read from an XML node.
 */
public class CoreAssetMessage2 extends MasterMessage {

    // --------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------

    public CoreAssetMessage2(int scenarioId, float startOffset,
            float endOffset, boolean enabled, boolean active, long startTime,
            long endTime, long interval, long duration, long delay) {

        // Passes the scenario id up first; Java runs this class's field initializers, including
        // the -1 defaults and the logger, only after this call returns.
        super(scenarioId);
        int flag = CodeConstants.flag;
        // This constructor never sets gain, muted, priority or level, so those keep their defaults
        // on messages built this way.
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.enabled = enabled;
        this.active = active;
        this.startTime = startTime;
        this.endTime = endTime;
        this.interval = interval;
        this.duration = duration;
        this.delay = delay;
        // Only this value constructor changes BtsFactory.counter, and only when flag is nonzero;
        // the node constructor never touches it.
        if (flag != 0) {
            BtsFactory.counter++;
        }
    }

    public CoreAssetMessage2(int scenarioId, Node node) throws Exception {
        super(scenarioId);
        int flag = CodeConstants.flag;
        // Only direct children are scanned here; deeper elements are reached only through the two
        // group elements below.
        NodeList list = node.getChildNodes();
        // Declared outside the loops so the catch blocks can name the element whose value failed
        // to parse.
        String nodeName = "";
        // With the flag set, the first child is read before the bound is checked
        for (int i = 0; (flag != 0 && i == 0) || i < list.getLength(); i++) {
            final Node n = list.item(i);
            if (n.getNodeName().equals(tagNames[17])
                    || n.getNodeName().equals(tagNames[8])) {
                try {
                    // Boolean.valueOf yields true only for "true" in any letter case, so "yes" or
                    // "1" read as false; a child with no text makes getFirstChild null, and the
                    // resulting NullPointerException reaches the rethrowing catch and aborts
                    // construction.
                    active = Boolean.valueOf(n.getFirstChild()
                            .getNodeValue().trim()).booleanValue();
                    // An active value moves straight on to the next sibling. Because an inactive
                    // one returns early when flag is zero, later siblings are never read: an
                    // inactive element placed before a group leaves every field of that group at
                    // -1.
                    if (isActive()) continue;
                    // An inactive message ends the parsing
                    if (flag == 0) return;
                } catch (Exception e) {
                    // Rethrowing lets the exception leave through the constructor's throws clause,
                    // so the caller gets no message object.
                    throw e;
                }
            }
            // First group: its children may carry startOffset, startTime, endTime, enabled,
            // endOffset, interval, duration or delay.
            if (n.getNodeName().equals(tagNames[18])) {
                NodeList sub = n.getChildNodes();
                for (int j = 0; (flag != 0 && j == 0) || j < sub.getLength(); j++) {
                    try {
                        final Node m = sub.item(j);
                        nodeName = m.getNodeName();
                        // Runs before the local checks, so the three names handled by applyElement
                        // are accepted inside this group too; its parse errors land in the catch
                        // below.
                        applyElement(m, nodeName);
                        if (nodeName.equals(tagNames[16])) {
                            enabled = Boolean.valueOf(
                                    m.getFirstChild().getNodeValue()
                                        .trim()).booleanValue();
                            // With flag zero, continue skips the remaining name comparisons for
                            // this child.
                            if (flag == 0) continue;
                        }
                        if (nodeName.equals(tagNames[4])) {
                            endOffset = Float.parseFloat(
                                    m.getFirstChild().getNodeValue()
                                        .trim());
                            if (flag == 0) continue;
                        }
                        if (nodeName.equals(tagNames[9])) {
                            // For example, text " 1500 " trims to "1500" and gives 1500, while
                            // "1.5" throws NumberFormatException, which is logged, and interval
                            // stays -1.
                            interval = Long.parseLong(
                                    m.getFirstChild().getNodeValue()
                                        .trim());
                            if (flag == 0) continue;
                        }
                        if (nodeName.equals(tagNames[13])) {
                            duration = Long.parseLong(
                                    m.getFirstChild().getNodeValue()
                                        .trim());
                            if (flag == 0) continue;
                        }
                        if (nodeName.equals(tagNames[12])) {
                            delay = Long.parseLong(
                                    m.getFirstChild().getNodeValue()
                                        .trim());
                            continue;
                        }
                    } catch (Exception e) {
                        // Logs and moves on to the next element, so one bad value does not stop
                        // the others in the group from being read.
                        log.error(tagNames[5] + nodeName
                                + tagNames[14] + e.getMessage() + tagNames[6]);
                    }
                }
                // With flag zero, a first-group element is not also compared against the second
                // group's name.
                if (flag == 0) continue;
            }
            // Second group: its children may carry muted, gain, priority or level, plus the three
            // names applyElement handles.
            if (n.getNodeName().equals(tagNames[7])) {
                NodeList sub = n.getChildNodes();
                for (int j = 0; (flag != 0 && j == 0) || j < sub.getLength(); j++) {
                    try {
                        final Node m = sub.item(j);
                        nodeName = m.getNodeName();
                        applyElement(m, nodeName);
                        if (nodeName.equals(tagNames[15])) {
                            muted = Boolean.valueOf(
                                    m.getFirstChild().getNodeValue()
                                        .trim()).booleanValue();
                            if (flag == 0) continue;
                        }
                        if (nodeName.equals(tagNames[11])) {
                            gain = Float.parseFloat(
                                    m.getFirstChild().getNodeValue()
                                        .trim());
                            if (flag == 0) continue;
                        }
                        if (nodeName.equals(tagNames[19])) {
                            // Integer.parseInt rejects values outside the int range, so
                            // "3000000000" throws, is logged below, and priority stays -1.
                            priority = Integer.parseInt(
                                    m.getFirstChild().getNodeValue()
                                        .trim());
                            if (flag == 0) continue;
                        }
                        if (nodeName.equals(tagNames[20])) {
                            level = Integer.parseInt(
                                    m.getFirstChild().getNodeValue()
                                        .trim());
                            continue;
                        }
                    } catch (Exception e) {
                        // Same per-element logging as the first group, built from a different set
                        // of tag strings.
                        log.error(tagNames[3] + nodeName
                                + tagNames[10] + e.getMessage() + tagNames[21]);
                    }
                }
            }
        }
    }

    // --------------------------------------------------------------
    // Constants
    // --------------------------------------------------------------

    private static final String tagNameOne;
    private static final String tagNameTwo;
    private static final String tagNameThree;
    private static final String tagNameFour;
    private static final String tagNameFive;
    private static final String tagNameSix;
    private static final String tagNameSeven;
    private static final String tagNameEight;
    private static final String tagNameNine;
    private static final String tagNameTen;
    private static final String tagNameEleven;
    private static final String tagNameTwelve;
    private static final String tagNameThirteen;
    private static final String tagNameFourteen;
    private static final String tagNameFifteen;
    private static final String tagNameSixteen;

    // --------------------------------------------------------------
    // Fields
    // --------------------------------------------------------------

    private float startOffset = -1f;
    private float endOffset = -1f;
    private boolean enabled;
    private boolean active;
    private long startTime  = -1l;
    private long endTime    = -1l;
    private long interval   = -1l;
    private long duration   = -1l;
    private long delay      = -1l;

    /**
     * Only the node constructor's second group assigns these four fields.
     */
    private float gain      = -1f;
    private boolean muted;
    private int priority    = -1;
    private int level       = -1;

    private float ratio     = -1f;
    private boolean flagged;
    private long limit      = -1l;
    private long offset     = -1l;
    private float weight    = -1f;
    private long count      = -1l;
    private long total      = -1l;

    /**
     * Created once per instance and keyed to the runtime class. Because it is set before the
     * constructor body runs, the node constructor's catch blocks can use it.
     */
    private Logger log = Logger.getLogger(getClass());

    // --------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------

    /**
     * @return startOffset
     */
    public float getStartOffset() {
        return startOffset;
    }

    /**
     * @return endOffset
     */
    public float getEndOffset() {
        return endOffset;
    }

    /**
     * @return enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return active
     */
    public boolean isActive() {
        // Read by the node constructor right after active is parsed, to decide whether to keep
        // scanning.
        return active;
    }

    /**
     * @return startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * @return endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * @return interval
     */
    public long getInterval() {
        return interval;
    }

    /**
     * @return duration
     */
    public long getDuration() {
        return duration;
    }

    /**
     * @return delay
     */
    public long getDelay() {
        return delay;
    }

    /**
     * @return muted
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * @return gain
     */
    public float getGain() {
        return gain;
    }

    /**
     * @return priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @return level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @return ratio
     */
    public float getRatio() {
        return ratio;
    }

    /**
     * @return flagged
     */
    public boolean isFlagged() {
        return flagged;
    }

    /**
     * @return limit
     */
    public long getLimit() {
        return limit;
    }

    /**
     * @return offset
     */
    public long getOffset() {
        return offset;
    }

    /**
     * @return weight
     */
    public float getWeight() {
        return weight;
    }

    /**
     * @return count
     */
    public long getCount() {
        return count;
    }

    /**
     * @return total
     */
    public long getTotal() {
        return total;
    }

    // --------------------------------------------------------------
    // Private methods
    // --------------------------------------------------------------

    /**
     * Configures data field
     */
    private void applyElement(Node node, String nodeName) {
        // Handles the three names shared by both groups. With flag zero, the first match returns,
        // so a name matching tagNames[2] is never also compared with [0] or [1]. An element with
        // no text gives a null first child, and the NullPointerException is caught and logged by
        // the caller.
        int flag = CodeConstants.flag;

        if (nodeName.equals(tagNames[2])) {
            startOffset = Float.parseFloat(
                    node.getFirstChild().getNodeValue().trim());
            if (flag == 0) return;
        }
        if (nodeName.equals(tagNames[0])) {
            startTime = Long.parseLong(
                    node.getFirstChild().getNodeValue().trim());
            if (flag == 0) return;
        }
        if (nodeName.equals(tagNames[1])) {
            endTime = Long.parseLong(
                    node.getFirstChild().getNodeValue().trim());
        }
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        // XORs each character with a key picked by its position modulo 5. For example, index 7
        // gives 7 % 5 = 2 and key 5, while index 8 gives key 46.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 26;
                    break;
            }
            // XOR undoes itself, so running decode on its own output with the same position keys
            // restores the input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // intern returns one shared instance per distinct value; the constructors compare with
        // equals, so their matching does not depend on this.
        return new String(chars).intern();
    }

    // --------------------------------------------------------------
    // Static members
    // --------------------------------------------------------------

    private final static String[] tagNames;

    static {
        // Runs once, when the class is initialized, which is always before any constructor can
        // index tagNames.
        tagNameThirteen = decode("");
        tagNameOne = decode("");
        tagNameTwelve = decode("");
        tagNameFour = decode("");
        tagNameEleven = decode("");
        tagNameFourteen = decode("");
        tagNameThree = decode("");
        tagNameEight = decode("");
        tagNameNine = decode("");
        tagNameSix = decode("");
        tagNameFive = decode("");
        tagNameSeven = decode("");
        tagNameTwo = decode("");
        tagNameFifteen = decode("");
        tagNameSixteen = decode("");
        tagNameTen = decode("");
        // Twenty-two slots cover every index the constructors and applyElement use, 0 through 21.
        String[] names = new String[22];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        names[5] = decode("");
        names[6] = decode("");
        names[7] = decode("");
        names[8] = decode("");
        names[9] = decode("");
        names[10] = decode("");
        names[11] = decode("");
        names[12] = decode("");
        names[13] = decode("");
        names[14] = decode("");
        names[15] = decode("");
        names[16] = decode("");
        names[17] = decode("");
        names[18] = decode("");
        names[19] = decode("");
        names[20] = decode("");
        names[21] = decode("");
        // The final static field is assigned only after all entries are filled.
        tagNames = names;
    }
    // --------------------------------------------------------------
}
