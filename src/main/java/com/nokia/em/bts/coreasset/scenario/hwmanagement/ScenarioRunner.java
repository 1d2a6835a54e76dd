/*
 * Runs a reset of a BTS on a background thread and reports each stage to an HwItem callback. start
 * marks the runner busy and hands execute to a BackgroundTask. execute opens a scenario, sends a
 * ResetRequest, calls requestSent and waits up to 60000 ms for the acknowledgement. A successful
 * ErrorMessage leads to handleResponse, which signals acceptance and waits for ResetComplete; a
 * failing ErrorMessage maps to requestRejected, ErrorMessage2 to TIMEOUT, and null or any other
 * message to UNKNOWN. stop interrupts the current scenario by its id while running.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.ResetComplete;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * 
 * Class to run Hw management scenarios.
 */
public class ScenarioRunner implements com.nokia.em.bts.coreasset.scenario.Scenario {

    private Logger logger = Logger.getLogger(getClass());

    private BtsConnection connection;
    private HwItem callback;

    /**
     * Assigned at the start of execute and read by stop and handleResponse to address the same
     * conversation.
     */
    private int scenarioId;
    private boolean running;

    public ScenarioRunner(BtsConnection connection,
            HwItem callback) {
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public void start() {
        // Logs and then throws, so an instance runs at most one reset conversation at a time.
        if (isRunning()) {
            logger.debug(MESSAGES[3]);
            throw new IllegalStateException(MESSAGES[2]);
        }

        setRunning(true);

        new BackgroundTask() {

            @Override
            protected Object execute() {
            	return ScenarioRunner.this.execute();
            }

        }.start();
    }

    @Override
    public boolean stop() {
        if (isRunning()) {
            connection.interruptScenario(scenarioId);
        }

        return true;
    }

    final boolean execute() {
		scenarioId = connection.createScenario();

        ResetRequest resetRequest = new ResetRequest(scenarioId);
        connection.sendToBTS(resetRequest);

        // Called straight after sending and before any reply, so the callback gets it even when
        // the reply later fails.
        callback.requestSent();

        // Wait for the response to the reset command.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage) response;
            if (!errorMessage.isSuccess()) {
                // A failing acknowledgement is reported as a rejection, not through requestFailed,
                // and no second wait follows.
                callback.requestRejected();
            }
            else {
                handleResponse();
            }
        } 
        else if (response instanceof ErrorMessage2) {
        	// ErrorMessage2 maps to TIMEOUT in both waits, while null and unexpected messages both
        	// map to UNKNOWN.
        	callback.requestFailed(HwItem.Result.TIMEOUT);
        }
        else if (response == null) {
        	logger.error(MESSAGES[1]);
        	callback.requestFailed(HwItem.Result.UNKNOWN);
        }
        else {
        	logger.error(MESSAGES[0]);
        	callback.requestFailed(HwItem.Result.UNKNOWN);
        }

        // Writes the field directly rather than through setRunning, with the same effect; it runs
        // on every branch before the scenario is deleted, so the runner can be started again.
        running = false;

        connection.deleteScenario(scenarioId);

        // Returns false whatever the outcome, so the return value carries no result.
        return false;
    }
    
    private void handleResponse() {
    	callback.requestAccepted();

    	// This receive passes no timeout, so its wait is governed by the connection.
    	BtsMessage response = connection.receiveFromBTS(scenarioId);
    	if (response instanceof ResetComplete) {
        	callback.requestCompleted();
        }
        else if (response instanceof ErrorMessage2) {
        	callback.requestFailed(HwItem.Result.TIMEOUT);
        }
        else if (response == null) {
        	logger.error(MESSAGES[5]);
        	callback.requestFailed(HwItem.Result.UNKNOWN);
        }
        else {
        	logger.error(MESSAGES[4]);
        	callback.requestFailed(HwItem.Result.UNKNOWN);
        }
    }
    
    
    private void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Protected while setRunning is private, so subclasses can read the flag but only this class
     * changes it.
     */
    protected boolean isRunning() {
        return running;
    }

    // Message texts, XOR-encoded in the class file.
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Same position-keyed XOR as in the attribute scenario but with its own five keys; index 0, 5,
     * 10 and so on use the case-0 key, and the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
