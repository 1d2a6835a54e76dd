/*
 * Runs one attribute request for a named object on a BTS on a background thread and reports the
 * outcome to a HwComponent handler. start marks the scenario running and hands execute to a
 * BackgroundTask. execute opens a scenario on the connection, sends a GetAttributesMessage and
 * waits up to 60000 ms for a first reply. A successful ErrorMessage reply leads to handleResponse,
 * which signals acceptance and waits for the final GetAttributesResponse; the other replies end in
 * requestFailed with a code. The scenario id is shared with stop, which interrupts the
 * conversation while it is running.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.GetAttributesMessage;
import com.nokia.em.bts.coreasset.message.GetAttributesResponse;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class HwRequestScenario implements com.nokia.em.bts.coreasset.scenario.Scenario {

    private Logger logger = Logger.getLogger(getClass());

    private BtsConnection connection;
    private ScenarioContext callback;
    private HwComponent handler;

    /**
     * Target sent with the request; it stays BTS unless the six-argument constructor replaces it.
     */
    private BtsMessage.MessageTarget sourceType = BtsMessage.MessageTarget.BTS;

    private int btsId;
    private String objectName;
    /**
     * Assigned by execute from createScenario; stop and handleResponse use it to address the same
     * conversation, so it only holds a real id once execute has begun.
     */
    private int scenarioId;
    private boolean running;

    public HwRequestScenario(BtsConnection connection, HwComponent handler, int btsId, String objectName, ScenarioContext callback) {
        this.connection = connection;
        this.handler = handler;
        this.btsId = btsId;
        this.objectName = objectName;
        this.callback = callback;
    }
    
    public HwRequestScenario(BtsConnection connection, HwComponent handler, int btsId, String objectName, ScenarioContext callback, BtsMessage.MessageTarget type) {
        this(connection, handler, btsId, objectName, callback);
        
        this.sourceType = type;
    }

    @Override
    public void start() {
        // A second start while running throws instead of starting a parallel conversation over the
        // same fields.
        if (running) {
            throw new IllegalStateException(MESSAGES[4]);
        }

        running = true;

        new BackgroundTask() {

            @Override
            protected Object execute() {
                return HwRequestScenario.this.execute();
            }

        }.start();
    }

    @Override
    public boolean stop() {
        if (running) {
            // When not running nothing is interrupted, and true is returned either way.
            connection.interruptScenario(scenarioId);
        }

        return true;
    }

    /**
     * Runs on the background thread and returns false on every path.
     */
    final Object execute() {
        scenarioId = connection.createScenario();

        GetAttributesMessage getAttributesMessage = new GetAttributesMessage(scenarioId, btsId, objectName, callback, sourceType);
        connection.sendToBTS(getAttributesMessage);

        // Waits at most 60000 ms; a null result takes the branch that reports code 87.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage) response;
            // The first reply is an ErrorMessage acknowledgement: on failure its own error code
            // goes to the handler, on success the second wait begins.
            if (!errorMessage.isSuccess()) {
                handler.requestFailed(btsId, objectName, errorMessage.getErrorCode());
            }
            else {
                handleResponse();
            }
        } 
        else if (response instanceof ErrorMessage2) {
        	// An ErrorMessage2 in either wait is reported with the fixed code 68.
        	handler.requestFailed(btsId, objectName, 68);
        }
        else if (response == null) {
        	logger.error(MESSAGES[3]);
        	handler.requestFailed(btsId, objectName, 87);
        }
        else {
        	logger.error(MESSAGES[2]);
        	handler.requestFailed(btsId, objectName, 28);
        }

        // Reached on every branch, so running is cleared before the scenario is deleted and start
        // can be called again once the outcome has been reported.
        running = false;
        connection.deleteScenario(scenarioId);
        return false;
    }

    private void handleResponse() {
        
        // Acceptance is reported before the second wait, so the handler sees requestAccepted even
        // when the final reply later fails.
        handler.requestAccepted(btsId, objectName);

        // This receive passes no timeout, so how long it waits is left to the connection.
        BtsMessage response = connection.receiveFromBTS(scenarioId);
        if (response instanceof GetAttributesResponse) {

            int errorCode = ((GetAttributesResponse) response).getResultCode();

            // 36 is the success code
            if (errorCode == 36) {
            	handler.requestCompleted(btsId, objectName);
            } 
            else {
            		// Any result code other than 36 is passed through unchanged as the failure
            		// code.
            		handler.requestFailed(btsId, objectName, errorCode);
            }

        }
        else if (response instanceof ErrorMessage2) {
        	handler.requestFailed(btsId, objectName, 68);
        }
        else if (response == null) {
        	logger.error(MESSAGES[0]);
        	handler.requestFailed(btsId, objectName, 87);
        }
        else {
        	logger.error(MESSAGES[1]);
        	handler.requestFailed(btsId, objectName, 28);
        }
    }

    // Message texts, XOR-encoded in the class file.
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Each character is XORed with a key chosen by its index modulo 5, so the keys repeat every
     * five characters; index 7, for example, gives 7 % 5 = 2 and uses the case-2 key. The result
     * is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
