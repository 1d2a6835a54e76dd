/*
 * Runs a reset followed by a test against the BTS on a background thread, and reports each stage
 * to the TestContext callback and to the shared ProgressTracker. start launches an
 * ExecutionThread, whose execute calls back into execute here. That method sends a create-scenario
 * request and waits for the file-ready reply, then reads messages until a test result arrives, and
 * finally calls runScenario. The testing flag, guarded by testingLock, is the state shared with
 * stop, which reads it to decide whether to send a message to the BTS before it flags the stop.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.BtsConfigEntry;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.CodeConstants;
import com.nokia.em.bts.coreasset.message.FileReadyMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.BtsInfo;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

public class BtsDelayScenario extends AbstractScenarioTest implements Scenario {

    /**
     * Written by the execution thread and read by stop on the caller's thread, so both sides go
     * through testingLock.
     */
    private boolean testing = false;

    private Object testingLock = new Object();

    /**
     * Passed unchanged to every runScenario call; stays -1 only until the constructor stores the
     * caller's value.
     */
    private long timeout = -1L;

    /**
     * Kept as a field so the retry count survives across messages in the loop; it returns to 0
     * once a failure has been reported after two resends.
     */
    private int errorCount = 0;

    /**
     * Every state change of the run is written to this shared instance as well as to the callback.
     */
    private ProgressTracker statusTracker = ProgressTracker.getInstance();

    /**
     * Target of the create-scenario request; it is read when sendReset runs, so a later setMode
     * does not affect a run already past that point.
     */
    private BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;

    public BtsDelayScenario(BtsConnection connection, TestContext callback, long timeout, String label) {
        super(connection, callback, label);
        this.timeout = timeout;
    }

    public BtsDelayScenario(BtsConnection connection, TestContext callback, long timeout, String label, BtsMessage.MessageTarget target) {
        this(connection, callback, timeout, label);
        this.mode = target;
    }

    /**
     * Execute the test.
     */
    final Object execute() {
        // Both failure paths still call runScenario with false, so it runs after a failed reset or
        // a failed test. Only the success path passes true, and only there does a false result
        // become REST_OR_ATION_FAILED. The boolean result is boxed into the returned Object.
        callback.onResetStarted();
        statusTracker.setState(TestContext.ScenarioState.RESETTING_COMPLETED);
        if (!sendReset()) {
            statusTracker.setState(TestContext.ScenarioState.TESTING_FAILED);
            runScenario(timeout, false);
            return false;
        }

        // testing is true only while awaitTestResults waits, which is the window in which stop
        // also sends messages[9] to the BTS.
        setTesting(true);
        callback.onTestStarted();
        statusTracker.setState(TestContext.ScenarioState.TESTING_STARTED);
        if (!awaitTestResults()) {
            statusTracker.setState(TestContext.ScenarioState.TESTING_FAILED);
            runScenario(timeout, false);
            return false;
        }

        setTesting(false);
        if (!runScenario(timeout, true)) {
            statusTracker.setState(TestContext.ScenarioState.REST_OR_ATION_FAILED);
            return false;
        }

        // A stop requested at any earlier point does not cut the run short; it only chooses which
        // final callback and state are reported.
        if (isStopRequested()) {
            callback.onTestStopped();
            statusTracker.setState(TestContext.ScenarioState.TESTING_STOPPED);
        } else {
            callback.onTestCompleted();
            statusTracker.setState(TestContext.ScenarioState.TESTING_COMPLETED);
        }
        return true;
    }

    private boolean sendReset() {
        // The id from createScenario tags the request and every reply read here; awaitTestResults
        // and stop reuse it.
        scenarioId = connection.createScenario();
        CreateScenarioMessage2 req = new CreateScenarioMessage2(scenarioId, messages[11], mode);
        connection.sendToBTS(req);
        // Waits up to 60000 ms. A null reply fails both instanceof checks below and is reported
        // with onError(28).
        BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
        if (message instanceof ErrorMessage2) {
            logger.debug(messages[10]);
            callback.onError(68);
            return false;
        }

        if (!(message instanceof FileReadyMessage)) {
            logger.error(messages[13]);
            callback.onError(28);
            return false;
        }

        FileReadyMessage ready = (FileReadyMessage) message;
        // Only a result of 34 counts as success; any other value goes straight to the callback, so
        // a result of 7 gives onError(7).
        if (ready.getResult() != 34) {
            logger.error(messages[14] + ready.getResult());
            callback.onError(ready.getResult());
            return false;
        }
        logger.debug(messages[12]);
        return true;
    }

    private boolean awaitTestResults() {
        // start becomes true after a ResultCodeMessage with code 34. From then on, BtsConfigEntry
        // messages are only logged and no longer reach the tracker or the callback.
        boolean start = false;
        // Each receive waits up to 60000 ms. The loop ends only on an ErrorMessage2, a BtsInfo or
        // any other message type, including null, which reaches the final error branch.
        while (true) {
            BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);
            if (message instanceof ErrorMessage2) {
                logger.debug(messages[7]);
                callback.onError(68);
                return false;
            }

            if (message instanceof BtsConfigEntry) {
                BtsConfigEntry cfg = (BtsConfigEntry) message;
                logger.debug(messages[1] + cfg.getCurrent() + messages[3] + cfg.getTotal());
                if (start) {
                    logger.debug(messages[5]);
                    continue;
                }

                statusTracker.updateProgress(cfg);
                callback.onProgress(cfg.getCurrent(), cfg.getTotal());
                continue;
            }

            // A BtsInfo is the only message that ends the wait successfully, whatever its result
            // value.
            if (message instanceof BtsInfo) {
                BtsInfo info = (BtsInfo) message;
                logger.debug(messages[2] + info.getResult());
                statusTracker.setResult(info);
                callback.onTestResult(info.getResult());
                return true;
            }

            if (message instanceof ResultCodeMessage) {
                ResultCodeMessage resultCodeMsg = (ResultCodeMessage) message;
                logger.debug(messages[0] + resultCodeMsg.getCode());
                if (resultCodeMsg.getCode() == 34) {
                    start = true;
                    continue;
                }

                // Worked example: with errorCount at 0, the first two codes other than 34 each
                // resend messages[4], taking errorCount to 1 and then 2. The third is reported
                // through onTestError and errorCount returns to 0, so a fourth starts a new round
                // of two resends, and the loop keeps waiting in every case.
                logger.error(messages[8] + errorCount);
                // Resend the request until two retries have been made, then report the failure.
                if (errorCount < 2) {
                    errorCount++;
                    CodeConstants msg = new CodeConstants(scenarioId, messages[4]);

                    connection.sendToBTS(msg);
                    continue;
                }
                callback.onTestError(resultCodeMsg.getCode());
                errorCount = 0;
                continue;
            }

            logger.error(messages[6]);
            callback.onError(28);
            return false;
        }
    }

    private void setTesting(boolean testing) {
        synchronized(testingLock) {
            this.testing = testing;
        }
    }

    private boolean isTesting() {
        synchronized(testingLock) {
            return this.testing;
        }
    }

    @Override
    public void start() {
        // A second start while the scenario is still marked started throws IllegalStateException
        // with messages[15].
        if (isStarted()) {
            throw new IllegalStateException(messages[15]);
        }
        setStarted(true);
        new BtsDelayScenario.ExecutionThread(this).start();
    }

    @Override
    public boolean stop() {
        // Stopping a scenario that was never started does nothing and still reports success.
        if (!isStarted()) {
            return true;
        }

        // messages[9] goes to the BTS under the current scenarioId only while the test phase is
        // waiting; otherwise stop just sets the flag that execute checks at its end. The method
        // always returns true.
        if (isTesting()) {
            CodeConstants msg = new CodeConstants(scenarioId, messages[9]);
            connection.sendToBTS(msg);
        }

        setStopRequested(true);
        return true;
    }

    public BtsMessage.MessageTarget getMode() {
        return mode;
    }

    public void setMode(BtsMessage.MessageTarget mode) {
        this.mode = mode;
    }

    /**
     * Holds 16 entries, used by index for log text, request contents and the double-start message;
     * an index used above must stay below the array size.
     */
    private static final String[] messages;
    static {
        String[] strings = new String[16];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        messages = strings;
    }

    // Strings are stored XOR-encoded with a five-value repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0: c ^= 45; break;
                case 1: c ^= 31; break;
                case 2: c ^= 37; break;
                case 3: c ^= 2; break;
                default: c ^= 26; break;
            }
            chars[i] = c;
        }
        // Interning makes equal decoded results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Runs the test in the background.
     */
    static class ExecutionThread extends BackgroundTask {
        /**
         * The scenario whose package-private execute this task runs on its own thread.
         */
        private final BtsDelayScenario scenario;

        ExecutionThread(BtsDelayScenario scenario) {
            this.scenario = scenario;
        }

        @Override
        protected Object execute() {
            return scenario.execute();
        }
    }
}
