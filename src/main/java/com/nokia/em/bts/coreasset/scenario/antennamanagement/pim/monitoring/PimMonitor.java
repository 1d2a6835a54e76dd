/*
 * Runs a long-lived PIM measurement session for a list of antennas on a background thread and
 * streams results to a PimCallback. start() marks it running and launches monitor(), which opens a
 * BTS scenario, sends a start request and turns the first reply into a setup code. On 0 it loops,
 * forwarding every PimMeasurementReport until a completion reply after stop() or a null reply ends
 * it. stop() runs on the caller's thread and sends the matching stop request on the same scenario
 * id, which is why running and stopping are volatile. The task's cleanup deletes the scenario and
 * clears running, so start() works again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetFlagMessage;
import com.nokia.em.bts.coreasset.message.PimMeasurementReport;
import com.nokia.em.bts.coreasset.message.PimMonitorRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Monitors the passive intermodulation (PIM) of antennas the way VswrMonitor monitors their VSWR: starts
 * the measurements, hands each value to the callback until stop() ends them.
 */
public class PimMonitor implements Scenario {
    private final BtsConnection connection;
    private final List<Integer> antennaIds;
    private final int option;
    private final PimCallback callback;
    private final MessageTarget target;
    private final Logger logger = Logger.getLogger(getClass());
    private volatile boolean running;
    private volatile boolean stopping;
    private int scenarioId;

    /**
     * @param targets antennas to be monitored.
     * @param option measurements option.
     */
    public PimMonitor(BtsConnection connection, List<Integer> targets, int option, PimCallback callback,
                      MessageTarget target) {
        this.connection = connection;
        this.antennaIds = targets;
        this.option = option;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public synchronized void start() {
        if (running) {
            throw new IllegalStateException("PIM monitoring is running");
        }
        running = true;
        stopping = false;
        new BackgroundTask() {
            @Override
            protected Object execute() {
                return monitor();
            }

            @Override
            protected void cleanup() {
                connection.deleteScenario(scenarioId);
                running = false;
            }
        }.start();
    }

    @Override
    public boolean stop() {
        // Sends the stop request at most once per session and only while running; returns true
        // whether or not a request was sent.
        if (running && !stopping) {
            stopping = true;
            // false as the third argument tells this request apart from the start request in
            // monitor(), which passes true with the same antennas, option and target.
            connection.sendToBTS(new PimMonitorRequest(scenarioId, antennaIds, false, option, target));
        }
        return true;
    }

    private boolean monitor() {
        if (BtsFactory.isSnapshotMode()) {
            callback.setupFailed(85);
            return false;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new PimMonitorRequest(scenarioId, antennaIds, true, option, target));
        BtsMessage reply = connection.receiveFromBTS(scenarioId, 60000L);
        // Setup code: a CoreAssetFlagMessage gives 0 when enabled and 40 when not, an ErrorMessage
        // gives its own error code, ErrorMessage2 gives 68, and anything else, null included,
        // gives 28.
        int code = reply instanceof CoreAssetFlagMessage ? (((CoreAssetFlagMessage) reply).getEnabled() ? 0 : 40)
                : reply instanceof ErrorMessage ? ((ErrorMessage) reply).getErrorCode()
                : reply instanceof ErrorMessage2 ? 68 : 28;
        if (code != 0) {
            logger.error("PIM monitoring not started: " + code);
            callback.setupFailed(code);
            return false;
        }
        callback.setupSucceeded();
        while (true) {
            // Waits without a timeout for each message of the session.
            BtsMessage response = connection.receiveFromBTS(scenarioId);
            if (response instanceof PimMeasurementReport) {
                callback.measurementReceived(((PimMeasurementReport) response).getMeasurement());
            } else if (response instanceof ErrorMessage && stopping) {
                ErrorMessage complete = (ErrorMessage) response;
                if (complete.isSuccess()) {
                    callback.monitoringFinished();
                    return true;
                }
                stopping = false;
                callback.monitoringFailed(complete.getErrorCode());
            } else if (response == null) {
                callback.noResponse();
                return false;
            } else {
                logger.warn(response + " ignored");
            }
        }
    }
}
