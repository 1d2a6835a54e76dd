/*
 * Runs one VSWR monitoring session for a list of antennas on a background thread over a BTS
 * connection. execute allocates a scenario id, sends a start request, waits up to 60000 ms for the
 * reply, then reads measurement reports until a completion reply or no response ends the loop.
 * cancel may be called from another thread; it sends a stop request and starts the watchdog, whose
 * timeout reports failure code 68. The running flag is shared between these threads under the
 * object's lock.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.VswrMeasurementReport;
import com.nokia.em.bts.coreasset.message.VswrMonitorRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetFlagMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements VSWR monitoring task
 *
 */
class VswrMonitorTask extends BackgroundTask {
    private BtsConnection connection;

    private List<Integer>antennaIds;

    private int option;

    /**
     * Set by allocateScenario; keys every send, receive and the final deleteScenario, so it must
     * be assigned before sendStartRequest.
     */
    private int scenarioId;

    private VswrReporter reporter;

    private boolean running;

    private MessageTarget messageTarget;

    private Logger logger;

    private Watchdog watchdog;

    /**
     * Log texts picked by index: 5 to 8 by sendStartRequest, 0 to 4 by awaitResults.
     */
    private static final String[] messages = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    	};

    /**
     * Creates a new VswrMonitorTask object
     *
     * @param connection Connection handle.
     * @param targets Targets to be monitored.
     * @param option measurements option.
     * @param reporter Result reporter.
     */
    protected VswrMonitorTask(BtsConnection connection, List<Integer>targets, int option,
    						  VswrReporter reporter, MessageTarget messageTarget) {
        super();
        // The static Watchdog flag is read before this task creates its own Watchdog; when it is
        // set, the shared BtsFactory counter is raised by one.
        boolean flag = Watchdog.flag;
        this.connection = connection;
        this.antennaIds = targets;
        this.option = option;
        this.reporter = reporter;
        this.messageTarget = messageTarget;
        logger = Logger.getLogger(getClass());
        watchdog = new Watchdog(new TimeoutListener());
        if (flag) {
            BtsFactory.counter++;
        }
    }

    @Override
    protected Object execute() throws Exception {
        // In snapshot mode setup fails with code 85 before running is set, so cancel stays a
        // no-op.
        if (refusedInSnapshotMode()) {
            return false;
        }

        setRunning(true);

        allocateScenario();

        if (!sendStartRequest()) {
            return false;
        }

        awaitResults();

        return true;
    }

    @Override
    protected void cleanup() {
        setRunning(false);
        connection.deleteScenario(scenarioId);
    }

    /**
     * Does nothing unless execute has marked the task running. The watchdog starts before the stop
     * request goes out, so awaitResults treats the next ErrorMessage as the completion reply.
     */
    public void cancel() {
        if (!isRunning()) {
            return;
        }

        watchdog.start();
        VswrMonitorRequest message = new VswrMonitorRequest(scenarioId, antennaIds, false, messageTarget);
        connection.sendToBTS(message);
    }

    /**
     * Synchronized because execute writes this on the task thread while cancel and
     * VswrMonitor.start read it from callers.
     */
    private synchronized void setRunning(boolean value) {
        running = value;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    private boolean refusedInSnapshotMode() {
        if (BtsFactory.isSnapshotMode()) {
            reporter.setupFailed(85);
            return true;
        } else {
            return false;
        }
    }

    private void allocateScenario() {
         scenarioId = connection.createScenario();
    }

    private boolean sendStartRequest() {
        VswrMonitorRequest message = null;
        // An option of zero or more selects the request carrying it; a negative option, such as
        // the -1 set by the shorter VswrMonitor constructor, or a set Watchdog flag, selects the
        // request without it.
        if (option >= 0) {
            message = new VswrMonitorRequest(scenarioId, antennaIds, true, option, messageTarget);
        }
        if (option < 0 || Watchdog.flag) {
            message = new VswrMonitorRequest(scenarioId, antennaIds, true, messageTarget);
        }

        connection.sendToBTS(message);

        // A reply that is not one of the three handled types fails setup with code 28. A null
        // reply also takes that branch, because instanceof is false for null.
        BtsMessage vswrMsg = connection.receiveFromBTS(scenarioId, 60000L);

        if (vswrMsg instanceof CoreAssetFlagMessage) {
            if (!((CoreAssetFlagMessage) vswrMsg).getEnabled()) {
                logger.error(messages[5]);
                reporter.setupFailed(40);

                return false;
            }
        } else if (vswrMsg instanceof ErrorMessage) {
            ErrorMessage reply = (ErrorMessage) vswrMsg;
            if (!reply.isSuccess()) {
                logger.error(messages[6] + reply.getErrorCode());
                reporter.setupFailed(reply.getErrorCode());

                return false;
            }
        } else if (vswrMsg instanceof ErrorMessage2) {
            logger.error(messages[7]);
            reporter.setupFailed(68);

            return false;
        } else {
            logger.error(messages[8]);
            reporter.setupFailed(28);

            return false;
        }

        reporter.setupSucceeded();

        return true;
    }

    /**
     * The flag is read once here and decides whether each branch continues, returns or falls
     * through. With it false, reports are forwarded and the loop goes on, an ErrorMessage seen
     * while the watchdog is idle is only logged, and a completed reply or a null response ends the
     * loop.
     */
    private void awaitResults() {
        boolean flag = Watchdog.flag;
        while (true) {
            BtsMessage response = connection.receiveFromBTS(scenarioId);

            if (response instanceof VswrMeasurementReport) {
                VswrMeasurementReport report = (VswrMeasurementReport) response;
                reporter.measurementReceived(report.getMeasurement());
                if (!flag) continue;
            }
            if (response instanceof ErrorMessage) {
                // A completion reply is only expected while the watchdog is running
                if (!watchdog.isRunning()) {
                    logger.warn(messages[0]);
                    if (!flag) continue;
                }
                watchdog.stop();
                ErrorMessage complete = (ErrorMessage) response;
                // A failed completion reply is passed to monitoringFailed with its error code.
                if (!complete.isSuccess()) {
                    logger.error(messages[4] + complete.getErrorCode());
                    reporter.monitoringFailed(complete.getErrorCode());
                    if (!flag) continue;
                }
                logger.debug(messages[2]);
                reporter.monitoringFinished();
                if (!flag) return;
            }
            if (response == null) {
                logger.error(messages[1]);
                reporter.noResponse();
                if (!flag) return;
            }

            logger.warn(response.toString() + messages[3]);
            if (flag) return;
        }
    }

    /**
     * Passed through to the watchdog; it sets how long cancel waits for the completion reply.
     */
    protected void setWatchdogTimeout(int delay) {
        watchdog.setTimeout(delay);
    }

    /**
     * XOR-decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The XOR key repeats every five characters, so index 7 uses key 38 (7 % 5 = 2). XOR with
        // the same key undoes itself, so running a result through this method again gives back the
        // input.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private class TimeoutListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Reports code 68, the same code sendStartRequest uses for an ErrorMessage2 reply,
            // then stops the watchdog.
            reporter.monitoringFailed(68);
            watchdog.stop();
        }
    }
}
