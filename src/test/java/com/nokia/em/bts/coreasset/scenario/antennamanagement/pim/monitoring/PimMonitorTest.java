/*
 * Runs the PIM monitor scenario against a StandInBts that answers start and stop requests
 * separately, and checks the PimCallback calls that follow. Starting sends a PimMonitorRequest
 * with enabled set to true. Setup success or failure is reported first, then each measurement as
 * it arrives, and stop sends the same request with enabled set to false. Stop answers are taken
 * one by one from a deque, so a test can make one stop fail and the next succeed.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.PimMeasurementReport;
import com.nokia.em.bts.coreasset.message.PimMonitorRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.junit.Test;

public class PimMonitorTest {
    private final Calls calls = new Calls();
    private final PimCallback callback = calls.of(PimCallback.class);

    private static PimMeasurementReport report(String value) throws Exception {
        // The measurement travels as text in the node and is reported to the callback as a float;
        // for example "0.75" arrives as 0.75f.
        return new PimMeasurementReport(0, StandInBts.node("report", "measurement", value));
    }

    /** A BTS that answers a start request with the answers given (offline if none) and each stop with the next code of stops. */
    private static StandInBts bts(Deque<Integer> stops, BtsMessage... answers) {
        // Each stop pops one code, so stops must hold one code per stop sent; tests that never
        // stop pass null.
        StandInBts bts = StandInBts.open().on(PimMonitorRequest.class, m -> ((PimMonitorRequest) m).getEnabled()
                ? List.of(answers) : List.of(new ErrorMessage(0, stops.pop())));
        bts.connection.setOnline(answers.length > 0);
        return bts;
    }

    @Test
    public void monitoringReportsMeasurementsUntilStopped() throws Exception {
        // Start is answered with code 0, which accepts setup, and then with the report; the single
        // stop pops 0.
        StandInBts bts = bts(new ArrayDeque<>(List.of(0)), new ErrorMessage(0, 0), report("0.75"));
        Scenario monitor = bts.scenarios().createPimMonitor(List.of(4), 2, callback);
        monitor.start();
        PimMonitorRequest start = bts.next(PimMonitorRequest.class);
        assertEquals(List.of(4), start.getAntennaIds());
        assertEquals(2, start.getOption());
        assertArrayEquals(new Object[] {"setupSucceeded"}, calls.next());
        assertArrayEquals(new Object[] {"measurementReceived", 0.75f}, calls.next());
        monitor.stop();
        assertFalse(bts.next(PimMonitorRequest.class).getEnabled());
        assertArrayEquals(new Object[] {"monitoringFinished"}, calls.next());
    }

    @Test
    public void setupFailuresReachTheCallback() throws Exception {
        bts(null, new ErrorMessage(0, 7)).scenarios().createPimMonitor(List.of(4), 2, callback).start();
        assertArrayEquals(new Object[] {"setupFailed", 7}, calls.next());
        bts(null, new ErrorMessage2(0)).scenarios().createPimMonitor(List.of(4), 2, callback).start();
        assertArrayEquals(new Object[] {"setupFailed", 68}, calls.next());
        bts(null).scenarios().createPimMonitor(List.of(4), 2, callback).start();
        assertArrayEquals(new Object[] {"setupFailed", 28}, calls.next());
        System.setProperty("master.snapshot", "true");
        try {
            bts(null, new ErrorMessage(0, 0)).scenarios().createPimMonitor(List.of(4), 2, callback).start();
            assertArrayEquals(new Object[] {"setupFailed", 85}, calls.next());
        } finally {
            System.clearProperty("master.snapshot");
        }
    }

    @Test
    public void strayAnswersAreIgnoredAndAFailedStopCanBeRetried() throws Exception {
        // The first stop pops 3 and the second pops 0.
        StandInBts bts = bts(new ArrayDeque<>(List.of(3, 0)), new ErrorMessage(0, 0));
        Scenario monitor = bts.scenarios().createPimMonitor(List.of(4), 2, callback);
        monitor.start();
        int id = bts.next(PimMonitorRequest.class).getScenarioId();
        assertArrayEquals(new Object[] {"setupSucceeded"}, calls.next());
        // Answers pushed after setup reach the running scenario, but the repeated acknowledgement
        // causes no callback, since the next recorded call is the measurement.
        bts.connection.answer(id, new ErrorMessage(0, 0));
        bts.connection.answer(id, report("2.5"));
        assertArrayEquals(new Object[] {"measurementReceived", 2.5f}, calls.next());
        monitor.stop();
        // After a failed stop the monitor can still be stopped again, and the second stop then
        // finishes normally.
        assertArrayEquals(new Object[] {"monitoringFailed", 3}, calls.next());
        monitor.stop();
        assertArrayEquals(new Object[] {"monitoringFinished"}, calls.next());

        bts = bts(null, new ErrorMessage(0, 0));
        bts.scenarios().createPimMonitor(List.of(4), 2, callback).start();
        assertArrayEquals(new Object[] {"setupSucceeded"}, calls.next());
        // Interrupting the scenario on the connection after setup is reported as noResponse.
        bts.connection.interruptScenario(bts.next(PimMonitorRequest.class).getScenarioId());
        assertArrayEquals(new Object[] {"noResponse"}, calls.next());
    }
}
