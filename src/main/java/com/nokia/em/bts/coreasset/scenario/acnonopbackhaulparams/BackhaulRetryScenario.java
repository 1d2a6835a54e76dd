/*
 * Reads the non-operational backhaul parameters from the BTS on a background task; start may be
 * called only once per instance. In snapshot mode it reports 85 without touching the connection.
 * Otherwise it creates a scenario id, sends the query and waits up to 60 s for the answer. It
 * resends after retryDelay while retryOnFailure is set and the BTS answers with ErrorMessage2, up
 * to three retries. dispatchResponse maps the last answer to onParametersRead or to onReadError
 * with 68 or 28, logging each failure.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class BackhaulRetryScenario implements Scenario {

    private static final int MAX_RETRIES = 3;
    private long retryDelay = 10000L;
    private ScenarioListener reporter;
    boolean started = false;
    BtsConnection connection;
    int scenarioId;
    private Logger logger;
    private boolean retryOnFailure;
    private int retryCount;

    /**
     * Decoded once at class load. Index 0 is the restart message, 1 the unexpected-answer log, 2
     * the busy log, 3 the snapshot log and 4 the interrupt log.
     */
    private static final String[] TEXTS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    public BackhaulRetryScenario(BtsConnection connection, ScenarioListener reporter, boolean retryOnFailure) {

        this.connection = connection;
        this.reporter = reporter;
        this.logger = Logger.getLogger(this.getClass());
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(TEXTS[0]);
        }
        started = true;
        createStarterTask().start();
    }

    private BackgroundTask createStarterTask() {
        return new BackgroundTask() {
            @Override
            protected Object execute() {
                BackhaulRetryScenario.this.execute();
                return null;
            }
        };
    }

    protected void execute() {

        // Returns before createScenario, so no scenario id exists in this case.
        if (BtsFactory.isSnapshotMode()) {
            reporter.onReadError(85);
            logger.error(TEXTS[3]);
            return;
        }

        scenarioId = connection.createScenario();
        BtsMessage request = new BackhaulParamsQuery(scenarioId);
        BtsMessage reply = null;

        retryCount = 0;
        // Resend the query, waiting between attempts, while shouldRetry allows it
        do {
            try {
                connection.sendToBTS(request);
                reply = connection.receiveFromBTS(scenarioId, 60000L);
                // The wait comes before shouldRetry decides, so a busy answer that ends the
                // retries is still followed by one delay.
                if (retryOnFailure && isBusyMessage(reply)) {
                    Thread.sleep(retryDelay);
                }
            } catch (InterruptedException ex) {
                // An interrupted wait is only logged, and the loop goes on to shouldRetry with the
                // reply already received.
                logger.error(TEXTS[4], ex);
            }
        } while (shouldRetry(reply));
        dispatchResponse(reply);
    }

    /**
     * retryCount rises on every call. With retrying on and a busy BTS, it is 0, 1 and 2 on the
     * calls that return true and 3 on the fourth call, which returns false, so at most four
     * queries go out.
     */
    private boolean shouldRetry(BtsMessage reply) {
        boolean retry = (retryOnFailure && isBusyMessage(reply) && retryCount < MAX_RETRIES);
        retryCount++;
        return retry;
    }

    private boolean isBusyMessage(BtsMessage reply) {
        return reply instanceof ErrorMessage2;
    }

    /**
     * Any reply that is neither ErrorMessage2 nor ScenarioReply reports 28, and that includes
     * null, since instanceof is false for null.
     */
    private void dispatchResponse(BtsMessage reply) {
        if (reply instanceof ErrorMessage2) {
            reporter.onReadError(68);
            logger.error(TEXTS[2]);
        } else if (reply instanceof ScenarioReply) {
            ScenarioReply scenarioReply = (ScenarioReply) reply;
            BackhaulParameters params = new BackhaulParameters(scenarioReply.getContent());
            reporter.onParametersRead(params);
        } else {
            reporter.onReadError(28);
            logger.error(TEXTS[1]);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * The delay is read at every wait rather than copied at start.
     */
    protected void setRetryDelay(long retryDelay) {
        this.retryDelay = retryDelay;
    }

    // String constants are kept XOR-encoded in the class file and restored here
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        return new String(chars).intern();
    }
}
