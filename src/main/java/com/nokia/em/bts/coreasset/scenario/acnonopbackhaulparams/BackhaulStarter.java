/*
 * Writes a set of backhaul parameters to the BTS once, on a background thread, and reports the
 * outcome to a ScenarioListener. start() hands a BackgroundTask to execute(), which opens a BTS
 * scenario, sends a BackhaulParamsRequest built from the stored parameters and waits up to 60
 * seconds for a single reply. handleReply() turns that reply into one listener call,
 * onParametersWritten or onWriteError, and logs failures with texts from the TEXTS table.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class BackhaulStarter implements Scenario {

    BtsConnection connection;
    private BackhaulParameters params;
    private ScenarioListener reporter;
    private Logger logger;
    /**
     * Set to true by the first start() and never reset in this class, so an instance runs at most
     * once.
     */
    boolean started = false;
    /**
     * Holds the id from connection.createScenario(); the request and the receive call both use it,
     * so the reply is matched to this run.
     */
    int scenarioId;

    /**
     * Log and exception texts, used by position: 0 snapshot mode, 1 unexpected reply, 2
     * ErrorMessage2, 3 prefix for the BTS's error description, 4 second start.
     */
    private static final String[] TEXTS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    public BackhaulStarter(BtsConnection connection, ScenarioListener reporter, BackhaulParameters params) {
        this.connection = connection;
        this.reporter = reporter;
        this.params = params;
        this.logger = Logger.getLogger(this.getClass());
    }

    /**
     * Runs the scenario once in a background task; a second call throws
     * an IllegalStateException.
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(TEXTS[4]);
        }
        started = true;
        createStarterTask().start();
    }

    private BackgroundTask createStarterTask() {
        return new BackgroundTask() {
            @Override
            protected Object execute() {
                // Qualified with BackhaulStarter.this because the anonymous BackgroundTask has an
                // execute() of its own, and an unqualified call would recurse into the task.
                BackhaulStarter.this.execute();
                return null;
            }
        };
    }

    protected void execute() {
        // In snapshot mode the BTS is never contacted: the listener gets 85 and the method returns
        // before any scenario id is created.
        if (BtsFactory.isSnapshotMode()) {
            reporter.onWriteError(85);
            logger.error(TEXTS[0]);
            return;
        }

        scenarioId = connection.createScenario();
        BackhaulParamsRequest request = new BackhaulParamsRequest(scenarioId, params);
        connection.sendToBTS(request);
        // Blocks this background thread for at most 60000 ms; whatever comes back, null included,
        // goes to handleReply.
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        handleReply(reply);
    }

    private void handleReply(BtsMessage reply) {
        // ErrorMessage2 is tested first, so a reply of that type always yields 68 and never
        // reaches the success check below.
        if (reply instanceof ErrorMessage2) {
            reporter.onWriteError(68);
            logger.error(TEXTS[2]);
        } else if (reply instanceof ErrorMessage) {
            ErrorMessage error = (ErrorMessage) reply;
            // Success reports the parameters that were sent; otherwise the BTS's own code is
            // passed on and its description is appended to the log line.
            if (error.isSuccess()) {
                reporter.onParametersWritten(params);
            } else {
                reporter.onWriteError(error.getErrorCode());
                logger.error(TEXTS[3] + error.getDescription());
            }
        } else {
            // Any other reply type, including null, which fails every instanceof test, is reported
            // as 28.
            reporter.onWriteError(28);
            logger.error(TEXTS[1]);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    // String constants are kept XOR-encoded in the class file and restored here
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the five keys
        // repeat along the string; the result is interned, so equal texts share one instance.
        char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        return new String(chars).intern();
    }
}
