/*
 * Sends one start-reset request to the BTS on a background task and turns the single answer into
 * handler calls: a parameter-map answer gives an object state or a result chosen by its action
 * value, while an ErrorMessage2 or any other answer gives an error result. Texts come from decode
 * at class load and are picked by index from MESSAGES. The started flag blocks a second start
 * until execute finishes, and CoreAssetSettings.fallThrough decides whether handling stops at the
 * first outcome.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ParamMapMessage;
import com.nokia.em.bts.coreasset.message.StartResetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.Map;

import org.apache.log4j.Logger;

public class HwActionScenario implements Scenario {

    private static final String KEY_ONE;
    private static final String KEY_TWO;
    private static final String KEY_THREE;
    private static final String KEY_FOUR;
    private static final String KEY_FIVE;
    private Logger logger;
    private BtsConnection connection;
    private int scenarioId;
    /**
     * Package-private and cleared by execute on both the snapshot path and the normal path; while
     * it is true, start throws.
     */
    boolean started;
    private HwActionHandler handler;
    /**
     * Fourteen texts, indexed 0 to 13, used as log lines, parameter keys, action values and
     * results; the code picks them by position, so reordering the array changes behaviour.
     */
    private static final String[] MESSAGES;

    static {
        KEY_FIVE = decode("");
        KEY_FOUR = decode("");
        KEY_THREE = decode("");
        KEY_ONE = decode("");
        KEY_TWO = decode("");
        MESSAGES = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    // Decodes an obfuscated string literal by XOR-ing each char with a repeating key.
    private static String decode(String encoded) {
        // Each char is XORed with 12, 81, 36, 34 or 9 according to its index modulo 5; for
        // example, index 6 uses 6 % 5 = 1, which gives 81. Applying decode twice restores the
        // input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public HwActionScenario(BtsConnection connection, HwActionHandler actHandler)
    {
        logger = Logger.getLogger(getClass());
        handler = actHandler;
        this.connection = connection;
    }

    @Override
    public void start() {
        try {
		// The catch only rethrows, so a second start still fails with an IllegalStateException
		// carrying MESSAGES[13].
		if (started)
		throw new IllegalStateException(MESSAGES[13]);
	} catch (IllegalStateException e) {
		throw e;
	}
        started = true;
        new ExecuteTask().start();
    }

    @Override
    public boolean stop() {
        // Reports success without interrupting anything; a running request continues until it gets
        // an answer or times out.
        return true;
    }

    protected Object execute()
    {
        // Read once per run, so changing the switch mid-run does not affect this request.
        boolean fallThrough = CoreAssetSettings.fallThrough;
        // In snapshot mode nothing is sent and the handler is never called; the run only clears
        // started.
        if (BtsFactory.isSnapshotMode()) {
            logger.debug(MESSAGES[4]);
            started = false;
            return Boolean.valueOf(true);
        }
        // The id is kept in a field so that deleteScenario at the end uses the same scenario.
        scenarioId = connection.createScenario();
        StartResetMessage startReset = new StartResetMessage(scenarioId);
        connection.sendToBTS(startReset);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        // With fallThrough false, each break leaves after the first handler call; with it true,
        // every later check runs as well. For example, a parameter map whose action matches
        // MESSAGES[8] then also reaches the MESSAGES[1] result, the error log and the MESSAGES[2]
        // result.
        done: {
            if (response instanceof ParamMapMessage) {
                ParamMapMessage responseMessage = (ParamMapMessage) response;
                Map<String, String> params = responseMessage.getParams();
                String action = params.get(MESSAGES[7]);
                if (MESSAGES[5].equals(action)) {
                    // A missing key yields null, which is passed to the handler unchanged.
                    String objectState = params.get(MESSAGES[3]);
                    handler.onObjectState(objectState);
                    if (!fallThrough)
                        break done;
                }
                if (MESSAGES[8].equals(action)) {
                    handler.onResult(MESSAGES[0]);
                    if (!fallThrough)
                        break done;
                }
                if (MESSAGES[9].equals(action)) {
                    handler.onResult(MESSAGES[12]);
                    if (!fallThrough)
                        break done;
                }
                // A parameter map with any other or missing action lands here and is reported as
                // MESSAGES[1].
                handler.onResult(MESSAGES[1]);
                if (!fallThrough)
                    break done;
            }
            // An ErrorMessage2 is logged and reported as MESSAGES[11].
            if (response instanceof ErrorMessage2) {
                logger.error(MESSAGES[6]);
                handler.onResult(MESSAGES[11]);
                if (!fallThrough)
                    break done;
            }
            // Any other answer, including null, is logged and reported as MESSAGES[2].
            logger.error(MESSAGES[10]);
            handler.onResult(MESSAGES[2]);
        }
        // started is cleared before deleteScenario runs, so a new start is accepted from this
        // point.
        started = false;
        connection.deleteScenario(scenarioId);
        return Boolean.valueOf(true);
    }

    /**
     * Inner task that bridges BackgroundTask to the outer execute, so the work runs off the
     * caller's thread and its Boolean true becomes the task result.
     */
    private final class ExecuteTask extends BackgroundTask {

        protected Object execute() {
            return HwActionScenario.this.execute();
        }

        ExecuteTask() {}
    }

}
