/*
 * Runs the VSWR monitor against a StandInBts and checks the VswrCallback calls for setup,
 * measurements, stopping and interruption. Start and stop are both VswrMonitorRequest messages,
 * told apart by getEnabled, and the helper answers every stop with one fixed code. The last test
 * reaches the private task field by reflection to shorten the watchdog, so that a stop which never
 * gets an answer fails quickly.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.VswrMeasurementReport;
import com.nokia.em.bts.coreasset.message.VswrMonitorRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class VswrMonitorTest {
    private final Calls calls = new Calls();
    private final VswrCallback callback = calls.of(VswrCallback.class);

    private static VswrMeasurementReport report(String value) throws Exception {
        // The measurement is carried as text in the node; for example "1.25" is reported as 1.25f.
        return new VswrMeasurementReport(0, StandInBts.node("report", "measurement", value));
    }

    /** A BTS that answers a start request with the answers given (offline if none) and a stop request with code stop. */
    private static StandInBts bts(int stop, BtsMessage... answers) {
        // Every stop request sent to one BTS gets the same code, the value of stop.
        StandInBts bts = StandInBts.open().on(VswrMonitorRequest.class, m -> ((VswrMonitorRequest) m).getEnabled()
                ? List.of(answers) : List.of(new ErrorMessage(0, stop)));
        bts.connection.setOnline(answers.length > 0);
        return bts;
    }

    @Test
    public void monitoringReportsMeasurementsUntilStopped() throws Exception {
        StandInBts bts = bts(0, new ErrorMessage(0, 0), report("1.25"));
        // Both antenna ids go into a single request.
        Scenario monitor = bts.scenarios().createVswrMonitor(List.of(1, 2), callback);
        monitor.start();
        assertEquals(List.of(1, 2), bts.next(VswrMonitorRequest.class).getAntennaIds());
        assertArrayEquals(new Object[] {"setupSucceeded"}, calls.next());
        assertArrayEquals(new Object[] {"measurementReceived", 1.25f}, calls.next());
        monitor.stop();
        assertFalse(bts.next(VswrMonitorRequest.class).getEnabled());
        assertArrayEquals(new Object[] {"monitoringFinished"}, calls.next());
    }

    @Test
    public void setupFailuresReachTheCallback() throws Exception {
        StandInBts bts = bts(0, new ErrorMessage(0, 7));
        // The index variant sends 3 as the request's option.
        bts.scenarios().createVswrMonitorWithIndex(List.of(1), 3, callback).start();
        assertEquals(3, bts.next(VswrMonitorRequest.class).getOption());
        assertArrayEquals(new Object[] {"setupFailed", 7}, calls.next());
        bts(0, new ErrorMessage2(0)).scenarios().createVswrMonitor(List.of(1), callback).start();
        assertArrayEquals(new Object[] {"setupFailed", 68}, calls.next());
        // No answers leave the connection offline, which is reported as 28.
        bts(0).scenarios().createVswrMonitor(List.of(1), callback).start();
        assertArrayEquals(new Object[] {"setupFailed", 28}, calls.next());
        System.setProperty("master.snapshot", "true");
        try {
            bts(0, new ErrorMessage(0, 0)).scenarios().createVswrMonitor(List.of(1), callback).start();
            assertArrayEquals(new Object[] {"setupFailed", 85}, calls.next());
        } finally {
            System.clearProperty("master.snapshot");
        }
    }

    @Test
    public void strayAnswersAreIgnoredAndAFailedStopIsReported() throws Exception {
        StandInBts bts = bts(3, new ErrorMessage(0, 0));
        Scenario monitor = bts.scenarios().createVswrMonitor(List.of(1), callback);
        monitor.start();
        int id = bts.next(VswrMonitorRequest.class).getScenarioId();
        assertArrayEquals(new Object[] {"setupSucceeded"}, calls.next());
        bts.connection.answer(id, new ErrorMessage(0, 0));
        bts.connection.answer(id, report("2.5"));
        assertArrayEquals(new Object[] {"measurementReceived", 2.5f}, calls.next());
        monitor.stop();
        // A stop answered with 3 reports monitoringFailed, yet the scenario stays registered: the
        // later interrupt still yields noResponse.
        assertArrayEquals(new Object[] {"monitoringFailed", 3}, calls.next());
        bts.connection.interruptScenario(id);
        assertArrayEquals(new Object[] {"noResponse"}, calls.next());
    }

    @Test
    public void unconfirmedStopFailsWhenTheWatchdogFires() throws Exception {
        // Stop requests get an empty list, so no stop answer ever arrives.
        StandInBts bts = StandInBts.open().on(VswrMonitorRequest.class,
                m -> ((VswrMonitorRequest) m).getEnabled() ? List.of(new ErrorMessage(0, 0)) : List.of());
        Scenario monitor = bts.scenarios().createVswrMonitor(List.of(1), callback);
        // setWatchdogTimeout is reached through the private task field and must be set before
        // start; the value 50 keeps the wait short.
        Field task = VswrMonitor.class.getDeclaredField("task");
        task.setAccessible(true);
        ((VswrMonitorTask) task.get(monitor)).setWatchdogTimeout(50);
        monitor.start();
        int id = bts.next(VswrMonitorRequest.class).getScenarioId();
        assertArrayEquals(new Object[] {"setupSucceeded"}, calls.next());
        monitor.stop();
        // Once the watchdog fires without a stop answer, the failure is reported with code 68.
        assertArrayEquals(new Object[] {"monitoringFailed", 68}, calls.next());
        // The late acknowledgement causes no call; only the interrupt is recorded next.
        bts.connection.answer(id, new ErrorMessage(0, 0));
        bts.connection.interruptScenario(id);
        assertArrayEquals(new Object[] {"noResponse"}, calls.next());
    }
}
