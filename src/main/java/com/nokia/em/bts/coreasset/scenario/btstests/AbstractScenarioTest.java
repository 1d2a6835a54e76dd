/*
 * Drives a two-step exchange with a base station over a BtsConnection: first a test-level request
 * set to the OFF level, then a parameter request carrying one tech-log filter. Each step opens a
 * fresh scenario id from the connection, stores it in the shared scenarioId field, sends its
 * request and waits up to 60 seconds for the reply under that id. A step succeeds only when the
 * reply has the expected type and a status or code of 36. Otherwise it logs, reports an error
 * number to the TestContext callback when asked to, and returns false. Separate lock-guarded flags
 * record start and stop requests.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.SetParamsRequest;
import com.nokia.em.bts.coreasset.message.SetTestLevelRequest;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.message.SetTestLevelResponse;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AbstractScenarioTest {

    /**
     * Passed as the first TechLogFilter argument; it is distinct from the per-step scenarioId that
     * the connection assigns.
     */
    protected static final long SCENARIO_ID = 427L;

    protected static final String constantText;

    protected BtsConnection connection;

    protected TestContext callback;

    protected String label;

    /**
     * Each step overwrites this with a new id from createScenario, so after a full runScenario it
     * holds the tech-log step's id.
     */
    protected int scenarioId;

    /**
     * Built from getClass(), so subclasses log under their own class name.
     */
    protected Logger logger = Logger.getLogger(this.getClass());

    protected AbstractScenarioTest(BtsConnection connection, TestContext callback, String label) {
        super();
        this.connection = connection;
        this.callback = callback;
        this.label = label;
    }

    protected boolean runOffTest() {
        // Errors are only logged here and never reported to the callback.
        return executeOffTest(false);
    }

    protected boolean runScenario(long value, boolean reportErrors) {
        // The tech-log step runs only after the OFF step succeeds; a failure there ends the
        // sequence with false.
        if (!executeOffTest(reportErrors)) {
            return false;
        }

        return runTechLogTest(value, reportErrors);
    }

    /**
     * @param stopRequested whether a stop of the scenario has been requested
     */
    protected void setStopRequested(boolean stopRequested) {
        // Each flag has its own lock, so updating one flag never waits on the other.
        synchronized(stopRequestLock) {
            this.stopRequested = stopRequested;
        }
    }

    /**
     * @return whether a stop of the scenario has been requested
     */
    protected boolean isStopRequested() {
        synchronized(stopRequestLock) {
            return stopRequested;
        }
    }

    /**
     * @param started whether the scenario has been started
     */
    protected void setStarted(boolean started) {
        synchronized(startLock) {
            this.started = started;
        }
    }

    /**
     * @return whether the scenario has been started
     */
    protected boolean isStarted() {
        synchronized(startLock) {
            return started;
        }
    }

    private boolean started = false;

    private Object startLock = new Object();

    private boolean stopRequested = false;

    private Object stopRequestLock = new Object();

    /**
     * Log texts that the two steps pick by index; index 5 is used instead as a text argument of
     * SetParamsRequest.
     */
    private static final String[] messages;
    static {
        constantText = decode("");
        String[] strings = new String[9];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        messages = strings;
    }

    // Strings are stored XOR-encoded with a five-value repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // The key is chosen by position: for example, index 7 gives 7 % 5 = 2, so that char is
            // XORed with 21, and XORing again with the same key restores it.
            switch (i % 5) {
                case 0: c ^= 32; break;
                case 1: c ^= 14; break;
                case 2: c ^= 21; break;
                case 3: c ^= 10; break;
                default: c ^= 16; break;
            }
            chars[i] = c;
        }
        // Interned so that equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    private boolean executeOffTest(boolean reportErrors) {
        scenarioId = connection.createScenario();
        SetTestLevelRequest req = new SetTestLevelRequest(scenarioId, TestContext.InitType.OFF.getTestLevelString());
        connection.sendToBTS(req);
        // Waits at most 60000 ms for a reply tagged with this step's scenario id.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        // An error reply is reported as 68, while a wrong reply type or a bad status both map to
        // 30.
        if (response instanceof ErrorMessage2) {
            logger.debug(messages[1]);
            if (reportErrors) {
                callback.onError(68);
            }
            return false;
        }

        if (!(response instanceof SetTestLevelResponse)) {
            logger.error(messages[3]);
            if (reportErrors) {
                callback.onError(30);
            }
            return false;
        }

        // The cast relies on the type check above, which returned for any other reply type.
        if (((SetTestLevelResponse) response).getStatus() != 36) {
            logger.error(messages[0]);
            if (reportErrors) {
                callback.onError(30);
            }
            return false;
        }

        logger.debug(messages[2]);
        return true;
    }

    private boolean runTechLogTest(long value, boolean reportErrors) {
        scenarioId = connection.createScenario();
        TechLogFilter f = new TechLogFilter(SCENARIO_ID, value, label);
        // Raw List holding the single filter sent with this request.
        List filters = new ArrayList<>();
        filters.add(f);
        SetParamsRequest setParams = new SetParamsRequest(scenarioId, label, messages[5], filters);

        connection.sendToBTS(setParams);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorMessage2) {
            logger.debug(messages[8]);
            if (reportErrors) {
                callback.onError(68);
            }
            return false;
        }

        if (!(response instanceof StateMessage)) {
            logger.error(messages[6]);
            if (reportErrors) {
                callback.onError(30);
            }
            return false;
        }

        // Uses the same acceptance value, 36, as the OFF step, read here from the state message's
        // code.
        if (((StateMessage) response).getCode() != 36) {
            logger.error(messages[7]);
            if (reportErrors) {
                callback.onError(30);
            }
            return false;
        }

        logger.debug(messages[4]);
        return true;
    }
}
