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

    protected static final long SCENARIO_ID = 427L;

    protected static final String constantText;

    protected BtsConnection connection;

    protected TestContext callback;

    protected String label;

    protected int scenarioId;

    protected Logger logger = Logger.getLogger(this.getClass());

    protected AbstractScenarioTest(BtsConnection connection, TestContext callback, String label) {
        super();
        this.connection = connection;
        this.callback = callback;
        this.label = label;
    }

    protected boolean runOffTest() {
        return executeOffTest(false);
    }

    protected boolean runScenario(long length, boolean allowCancel) {
        if (!executeOffTest(allowCancel)) {
            return false;
        }

        return runTechLogTest(length, allowCancel);
    }

    /**
     * @param running the running to set
     */
    protected void setRunning(boolean running) {
        synchronized(runLock) {
            this.running = running;
        }
    }

    /**
     * @return the running
     */
    protected boolean isRunning() {
        synchronized(runLock) {
            return running;
        }
    }

    /**
     * @param cancelled the cancelled to set
     */
    protected void setCancelled(boolean cancelled) {
        synchronized(cancelLock) {
            this.cancelled = cancelled;
        }
    }

    /**
     * @return the cancelled
     */
    protected boolean isCancelled() {
        synchronized(cancelLock) {
            return cancelled;
        }
    }

    private boolean cancelled = false;

    private Object cancelLock = new Object();

    private boolean running = false;

    private Object runLock = new Object();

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
            switch (i % 5) {
                case 0: c ^= 32; break;
                case 1: c ^= 14; break;
                case 2: c ^= 21; break;
                case 3: c ^= 10; break;
                default: c ^= 16; break;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private boolean executeOffTest(boolean allowCancel) {
        scenarioId = connection.createScenario();
        SetTestLevelRequest req = new SetTestLevelRequest(scenarioId, TestContext.InitType.OFF.getTestLevelString());
        connection.sendToBTS(req);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorMessage2) {
            logger.debug(messages[1]);
            if (allowCancel) {
                callback.onError(68);
            }
            return false;
        }

        if (!(response instanceof SetTestLevelResponse)) {
            logger.error(messages[3]);
            if (allowCancel) {
                callback.onError(30);
            }
            return false;
        }

        if (((SetTestLevelResponse) response).getStatus() != 36) {
            logger.error(messages[0]);
            if (allowCancel) {
                callback.onError(30);
            }
            return false;
        }

        logger.debug(messages[2]);
        return true;
    }

    private boolean runTechLogTest(long length, boolean allowCancel) {
        scenarioId = connection.createScenario();
        TechLogFilter f = new TechLogFilter(SCENARIO_ID, length, label);
        List filters = new ArrayList<>();
        filters.add(f);
        SetParamsRequest setParams = new SetParamsRequest(scenarioId, label, messages[5], filters);

        connection.sendToBTS(setParams);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorMessage2) {
            logger.debug(messages[8]);
            if (allowCancel) {
                callback.onError(68);
            }
            return false;
        }

        if (!(response instanceof StateMessage)) {
            logger.error(messages[6]);
            if (allowCancel) {
                callback.onError(30);
            }
            return false;
        }

        if (((StateMessage) response).getCode() != 36) {
            logger.error(messages[7]);
            if (allowCancel) {
                callback.onError(30);
            }
            return false;
        }

        logger.debug(messages[4]);
        return true;
    }
}
