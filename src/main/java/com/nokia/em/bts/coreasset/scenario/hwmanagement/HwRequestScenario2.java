package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.poseidon.util.xml.XmlEncoder;

/**
 * The request scenario for a HW device
 */
public class HwRequestScenario2 implements Scenario {
    /**
     * Texts of this scenario, stored encoded and decoded when the class is loaded
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * The logger for this class
     */
    private Logger logger = Logger.getLogger(getClass());

    /**
     * The connection which may receive messages for this scenario
     */
    private BtsConnection connection;

    /**
     * The callback for the scenario
     */
    private HwPort callback;

    /**
     * The id for this scenario
     */
    private int scenarioId;

    /**
     * Has this scenario been started. Execute to start the scenario
     */
    boolean started;

    /**
     * Originator of this scenario
     */
    private BtsMessage.MessageTarget origin = BtsMessage.MessageTarget.BTS;

    /**
     * Prepared request for this scenario.
     */
    StringBuffer requestBuffer;

    /**
     * Create a HW Request scenario for a device and an optional subtree.
     *
     * @param connection
     *            the BTS connection to use
     * @param callback
     *            the callback used for request scenario results.
     * @param id
     *            the id of the device.
     * @param subtree
     *            subtree of requested device.
     */
    public HwRequestScenario2(final BtsConnection connection, final HwPort callback, final int id, final String subtree) {
        this.connection = connection;
        this.callback = callback;

        requestBuffer = new StringBuffer();
        requestBuffer.append(STRINGS[9]);
        requestBuffer.append(id);
        requestBuffer.append(STRINGS[8]);
        if (subtree != null) {
            requestBuffer.append(STRINGS[7]);
            requestBuffer.append(XmlEncoder.encode(subtree));
            requestBuffer.append(STRINGS[4]);
        } else {
            requestBuffer.append(STRINGS[5]);
            requestBuffer.append(STRINGS[6]);
        }
    }

    /**
     * Create a HW Request scenario for a device and an optional subtree.
     *
     * @param connection
     *            the BTS connection to use
     * @param callback
     *            the callback used for request scenario results.
     * @param id
     *            the id of the device.
     * @param subtree
     *            subtree of requested device.
     * @param origin
     *            Originator of the scenario
     */
    public HwRequestScenario2(final BtsConnection connection, final HwPort callback, final int id, final String subtree, final BtsMessage.MessageTarget origin) {
        this(connection, callback, id, subtree);
        this.origin = origin;
    }

    /**
     * Create a HW Request scenario for an optional subtree.
     *
     * @param connection
     *            the BTS connection to use
     * @param callback
     *            the callback used for request scenario results.
     * @param subtree
     *            subtree of requested device.
     */
    public HwRequestScenario2(final BtsConnection connection, final HwPort callback, final String subtree) {
        this.connection = connection;
        this.callback = callback;

        requestBuffer = new StringBuffer();
        if (subtree != null) {
            requestBuffer.append(STRINGS[3]);
            requestBuffer.append(XmlEncoder.encode(subtree));
            requestBuffer.append(STRINGS[0]);
        } else {
            requestBuffer.append(STRINGS[2]);
            requestBuffer.append(STRINGS[1]);
        }
    }

    /**
     * Create a HW Request scenario for an optional subtree.
     *
     * @param connection
     *            the BTS connection to use
     * @param callback
     *            the callback used for request scenario results.
     * @param subtree
     *            subtree of requested device.
     * @param origin
     *            Originator of the scenario
     */
    public HwRequestScenario2(final BtsConnection connection, final HwPort callback, final String subtree, final BtsMessage.MessageTarget origin) {
        this(connection, callback, subtree);
        this.origin = origin;
    }

    /**
     * Create a HW Request scenario for a device.
     *
     * @param connection
     *            the BTS connection to use
     * @param callback
     *            the callback used for request scenario results.
     * @param id
     *            the id of the device.
     */
    public HwRequestScenario2(final BtsConnection connection, final HwPort callback, final int id) {
        this.connection = connection;
        this.callback = callback;

        requestBuffer = new StringBuffer();
        requestBuffer.append(STRINGS[16]);
        requestBuffer.append(id);
        requestBuffer.append(STRINGS[17]);
    }

    /**
     * Create a HW Request scenario for a device.
     *
     * @param connection
     *            the BTS connection to use
     * @param callback
     *            the callback used for request scenario results.
     * @param id
     *            the id of the device.
     * @param origin
     *            Origin of the scenario
     */
    public HwRequestScenario2(final BtsConnection connection, final HwPort callback, final int id, final BtsMessage.MessageTarget origin) {
        this(connection, callback, id);
        this.origin = origin;
    }

    /**
     * Start this scenario. A scenario can only be started once.
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(STRINGS[18]);
        }
        started = true;
        new HwRequestScenario2Worker(this).start();
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * Send the prepared request to the BTS and report the reply to the callback.
     *
     * @return true
     */
    protected Object doExecute() {
        if (BtsFactory.isSnapshotMode()) {
            logger.debug(STRINGS[15]);
            callback.requestFailed(85);
            return true;
        }

        scenarioId = connection.createScenario();

        HwRequestMessage request = new HwRequestMessage(scenarioId, requestBuffer.toString(), origin);
        connection.sendToBTS(request);

        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        connection.deleteScenario(scenarioId);

        if (reply instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage) reply;
            if (errorMessage.isSuccess()) {
                logger.debug(STRINGS[10]);
                callback.requestSucceeded();
            } else {
                logger.debug(STRINGS[13]);
                callback.requestFailed(errorMessage.getErrorCode());
            }
        } else if (reply instanceof ErrorMessage2) {
            logger.debug(STRINGS[12]);
            callback.requestFailed(68);
        } else if (reply == null) {
            logger.error(STRINGS[11]);
            callback.requestFailed(87);
        } else {
            logger.error(STRINGS[14]);
            callback.requestFailed(28);
        }
        return true;
    }

    public BtsMessage.MessageTarget getOrigin() {
        return origin;
    }

    public void setOrigin(final BtsMessage.MessageTarget origin) {
        this.origin = origin;
    }

    /**
     * Decode a text of this scenario by XOR-ing each character with a repeating key.
     *
     * @param encoded
     *            the encoded text
     * @return the decoded, interned text
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
