/*
 * Tests the SFP data monitoring scenario. Its start is answered through StartScenarioMessage and
 * its stop through FetchDataMessage, each with the message the test supplies. While monitoring
 * runs, XML notifications pushed through the connection are handed to the MonitorCallback as
 * NotificationData. Refused starts and stops are reported through onStartError and onStopError,
 * with codes that depend on the kind of answer. A stopped scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.FetchDataMessage;
import com.nokia.em.bts.coreasset.message.ScenarioXmlNotification;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.util.List;

import org.junit.Test;
import org.w3c.dom.Node;

public class SfpDataMonitoringScenarioTest {

    /** Monitoring that the BTS has started, the BTS answering its start and stop as given. */
    private static Scenario monitor(StandInBts bts, Calls calls, BtsMessage start, BtsMessage stop) {
        // Every start request is answered with the same start message and every FetchDataMessage
        // with the same stop message, so a restart is answered just like the first start.
        bts.on(StartScenarioMessage.class, m -> List.of(start)).on(FetchDataMessage.class, m -> List.of(stop));
        Scenario s = bts.scenarios().createSfpDataMonitoringScenario(calls.of(MonitorCallback.class));
        s.start();
        return s;
    }

    @Test
    public void monitoringHandsOnTheSfpDataUntilStopped() throws Exception {
        StandInBts bts = StandInBts.open();
        Calls calls = new Calls();
        // ErrorMessage code 0 is what accepts both the start and the stop.
        Scenario s = monitor(bts, calls, new ErrorMessage(0, 0), new ErrorMessage(0, 0));
        assertArrayEquals(new Object[] {"onStarted"}, calls.next());
        Node data = StandInBts.node("sfp", "power", "3");
        bts.connection.notifyListeners(new ScenarioXmlNotification(0, data));
        // The exact Node pushed through the connection must come back in the second argument, not
        // a copy of it.
        assertSame(data, ((NotificationData) calls.next()[1]).getXmlNode());
        s.stop();
        assertArrayEquals(new Object[] {"onStopped"}, calls.next());
        // This notification is pushed while monitoring is stopped. Since the next call after the
        // restart is onStarted, it was not handed on.
        bts.connection.notifyListeners(new ScenarioXmlNotification(0, data));
        s.start();
        assertArrayEquals(new Object[] {"onStarted"}, calls.next());
    }

    @Test
    public void refusedStartAndStopAreReported() throws Exception {
        // An ErrorMessage code is passed through as is (5 and 6), an ErrorMessage2 gives 68 and a
        // RejectMessage gives 28.
        assertArrayEquals(new Object[] {"onStartError", 5}, first(new ErrorMessage(0, 5), null));
        assertArrayEquals(new Object[] {"onStartError", 68}, first(new ErrorMessage2(0), null));
        assertArrayEquals(new Object[] {"onStartError", 28}, first(new RejectMessage(0), null));
        assertArrayEquals(new Object[] {"onStopError", 6}, first(new ErrorMessage(0, 0), new ErrorMessage(0, 6)));
        assertArrayEquals(new Object[] {"onStopError", 68}, first(new ErrorMessage(0, 0), new ErrorMessage2(0)));
    }

    /** The first report but onStarted of monitoring started, then stopped if the BTS answers a stop. */
    private static Object[] first(BtsMessage start, BtsMessage stop) throws InterruptedException {
        Calls calls = new Calls();
        Scenario s = monitor(StandInBts.open(), calls, start, stop);
        if (stop == null) {
            return calls.next();
        }
        assertArrayEquals(new Object[] {"onStarted"}, calls.next());
        s.stop();
        return calls.next();
    }

    @Test
    public void snapshotModeStartsNoMonitoring() throws Exception {
        Calls calls = new Calls();
        // monitor() starts the scenario once and the lambda starts it a second time. In snapshot
        // mode each start reports onStartError 85, so there are two identical calls.
        StandInBts.snapshot(() -> {
            monitor(StandInBts.open(), calls, null, null).start();
            return null;
        });
        assertArrayEquals(new Object[] {"onStartError", 85}, calls.next());
        assertArrayEquals(new Object[] {"onStartError", 85}, calls.next());
    }
}
