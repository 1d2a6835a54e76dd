/*
 * Runs one hardware state query against the BTS on a background worker and reports the result to
 * an HwCommand listener. start() marks the scenario as started and hands it to
 * HwCommandScenarioWorker, which calls doExecute on that worker's thread. doExecute creates a
 * scenario id on the connection, sends one HwStateMessage carrying the DebugFlags and originator,
 * and waits up to 60000 ms for one reply. It maps that reply to exactly one listener call, then
 * clears started and deletes the scenario id. In snapshot mode nothing is sent and the listener is
 * not called.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.HwStateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

/**
 * HW State query scenario.
 *
 */
public class HwCommandScenario implements Scenario {
    /**
     * Texts of this scenario, stored encoded and decoded when the class is loaded
     */
    private static final String[] STRINGS = {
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
     * The id for this scenario
     */
    private int scenarioId;

    /**
     * Has this scenario been started
     */
    boolean started;

    /**
     * The listener for the scenario
     */
    private HwCommand listener;

    /**
     * Passed to the HW state request message
     */
    private DebugFlags callback;

    /**
     * The Originator of the scenario
     */
    private BtsMessage.MessageTarget originator = BtsMessage.MessageTarget.BTS;

    /**
     * Create a HW state scenario.
     *
     * @param connection
     *            the BTS connection to use
     * @param listener
     *            the callback used for request scenario results.
     * @param callback
     *            passed to the HW state request message.
     */
    public HwCommandScenario(final BtsConnection connection, final HwCommand listener, final DebugFlags callback) {
        // The originator stays BTS unless the four-argument constructor or setOriginator changes
        // it.
        this.connection = connection;
        this.listener = listener;
        this.callback = callback;
    }

    /**
     * Create a HW state scenario.
     *
     * @param connection
     *            the BTS connection to use
     * @param listener
     *            the callback used for request scenario results.
     * @param callback
     *            passed to the HW state request message.
     * @param origin
     *            the Scenario Originator
     */
    public HwCommandScenario(final BtsConnection connection, final HwCommand listener, final DebugFlags callback, final BtsMessage.MessageTarget origin) {
        this(connection, listener, callback);
        // Runs after the chained constructor, so it replaces the BTS default originator.
        this.originator = origin;
    }

    /**
     * Start this scenario. A running scenario cannot be started again.
     */
    @Override
    public void start() {
        // Refuses a second start while a query is in flight. started is cleared again only at the
        // end of doExecute, so a finished scenario may be started again.
        if (started) {
            throw new IllegalStateException(STRINGS[3]);
        }
        started = true;
        // doExecute runs on the worker's thread, so start returns before anything is sent, and
        // listener calls arrive from that thread.
        new HwCommandScenarioWorker(this).start();
    }

    /**
     * Scenario can always run.
     *
     * @return true
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * Send the HW state request to the BTS and report the reply to the listener.
     *
     * @return true
     */
    protected Object doExecute() {
        // Snapshot mode skips the BTS exchange: no scenario id is created, no message is sent and
        // the listener gets no callback. started is still reset, so the scenario can be started
        // again.
        if (BtsFactory.isSnapshotMode()) {
            logger.debug(STRINGS[2]);
            started = false;
            return true;
        }

        // A fresh id for each run ties the request to its reply, and it is deleted at the end of
        // this method.
        scenarioId = connection.createScenario();

        HwStateMessage msg = new HwStateMessage(scenarioId, callback, originator);
        connection.sendToBTS(msg);

        // Waits at most 60000 ms for a message addressed to this scenario id. A null result falls
        // through to the last branch.
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        // The branches are tried in order and exactly one listener method is called: a success or
        // failure taken from an ErrorMessage, code 68 for ErrorMessage2, code 28 for any other
        // message type, and code 87 for null.
        if (reply instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage) reply;
            // The ErrorMessage's success flag picks the listener call, and on failure its own
            // error code is passed on unchanged.
            if (errorMessage.isSuccess()) {
                listener.stateQuerySucceeded();
            } else {
                listener.stateQueryFailed(errorMessage.getErrorCode());

            }
        } else if (reply instanceof ErrorMessage2) {
            // An ErrorMessage2 reply always becomes code 68, whatever it contains.
            listener.stateQueryFailed(68);
        } else if (reply != null) {
            logger.error(STRINGS[1]);

            // A reply of any other type is logged and reported as code 28.
            listener.stateQueryFailed(28);
        } else {
            logger.error(STRINGS[0]);
            // A null reply is reported as code 87, separate from the wrong-type case above.
            listener.stateQueryFailed(87);
        }

        // Cleared only after the listener has been told, so a start made from inside a callback is
        // still refused.
        started = false;
        // Releases the id created at the start of this run.
        connection.deleteScenario(scenarioId);

        return true;
    }

    /**
     * Get the originator for this scenario
     *
     * @return the originator
     */
    public BtsMessage.MessageTarget getOriginator() {
        return originator;
    }

    /**
     * Set the originator for this scenario
     *
     * @param originator
     *            the originator to set
     */
    public void setOriginator(final BtsMessage.MessageTarget originator) {
        // Affects only runs that build their message after this call, because doExecute reads
        // originator when it creates the HwStateMessage.
        this.originator = originator;
    }

    /**
     * Decode a text of this scenario by XOR-ing each character with a repeating key.
     *
     * @param encoded
     *            the encoded text
     * @return the decoded, interned text
     */
    private static String decode(final String encoded) {
        // Each character is XOR-ed with a key chosen by its index mod 5, cycling through 18, 114,
        // 27, 84 and 111. For example, index 7 gives 7 % 5 = 2 and key 27. Applying the method
        // twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal texts share one String instance.
        return new String(chars).intern();
    }
}
