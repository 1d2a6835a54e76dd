/*
 * Drives the AntennaService from BtsFactory against an AscuStandIn device. The device's handler
 * answers each XML-RPC call with the next queued answer, and throws that answer when it is an
 * exception. Each test queues answers, calls the service, then reads the listener's calls from the
 * recorder in order. connect queues the answer for the first device call the service makes when it
 * starts.
 */
package com.nokia.em.bts.coreasset.ascu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.ascu.AscuStandIn;
import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.Calls;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.xmlrpc.XmlRpcException;
import org.junit.After;
import org.junit.Test;

public class AntennaServiceTest {
    /** The device's answers, in the order of the calls (an exception: a fault). */
    private final Queue<Object> answers = new ConcurrentLinkedQueue<>();
    private final AscuStandIn device;
    private final Calls calls = new Calls();
    private AntennaService ascu;
    private int port;

    public AntennaServiceTest() throws Exception {
        device = new AscuStandIn((method, params) -> {
            // remove throws NoSuchElementException when a call arrives with no answer queued.
            Object answer = answers.remove();
            if (answer instanceof Exception) {
                throw (Exception) answer;
            }
            return answer;
        });
        port = device.getPort();
    }

    @After
    public void stop() {
        // Every test calls connect, so ascu is set before this runs.
        ascu.stopPolling();
        ascu.stopMonitoring();
        device.stop();
    }

    @Test
    public void serviceConnectsAndHandsOnTheDevicesCellsAndState() throws Exception {
        connect(7);
        // The number 7 answered to the first call leads to onReady, while the text busy in the
        // next test leads to onFailure.
        assertArrayEquals(new Object[] {"onReady"}, calls.next());
        // refreshAll consumes two answers here: a tilt settings table and a vector of cell tables.
        answers.addAll(List.of(new Hashtable<>(), new Vector<>(List.of(table("id", "c1", "name", "north", "maxTilt", 80)))));
        ascu.refreshAll();
        assertEquals("tiltSettingsReceived", calls.next()[0]);
        CellInfo cell = ((CellList) calls.await("cellListReceived")[0]).get(0);
        assertEquals("north", cell.getName());
        // A maxTilt of 80 is read as 8, a tenth of the device's value.
        assertEquals(8f, cell.getMaxTilt(), 0f);
        answers.addAll(List.of(new Hashtable<>(), new Vector<>(List.of(table("type", "panel", "owner", "cell-1")))));
        ascu.refreshDeviceState();
        DeviceState state = (DeviceState) calls.await("deviceStateReceived")[0];
        assertEquals("cell-1", state.getEntry(0).getOwner());
        ascu.stopMonitoring();
        assertEquals("monitoringStopped", calls.next()[0]);
    }

    @Test
    public void connectionFailsOnAnOddAnswerOrNoDevice() throws Exception {
        connect("busy");
        // A text answer to the first call gives code -1 and an empty message.
        assertArrayEquals(new Object[] {"onFailure", -1, ""}, calls.next());
        // Binding port 0 picks a free port, and closing it leaves nothing listening there, so the
        // next connect has no device to reach.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        connect(7);
        assertEquals("onFailure", calls.next()[0]);
    }

    @Test
    public void queriesReportTheDevicesFaultCodesAndOddAnswers() throws Exception {
        connect(7);
        // Skips onReady.
        calls.next();
        answers.add(new XmlRpcException(42, "busy"));
        ascu.refreshDeviceState();
        // Only the first two arguments are compared; the fault code 42 reaches the listener
        // unchanged.
        assertArrayEquals(new Object[] {"deviceStateFailed", 42}, Arrays.copyOf(calls.next(), 2));
        answers.addAll(List.of(new XmlRpcException(43, "a"), new XmlRpcException(43, "b"), new XmlRpcException(44, "c")));
        ascu.refreshAll();
        // Three queued faults yield four listener calls, in this order.
        for (String call : new String[] {"queryFailed 43", "queryFailed 43", "tiltSettingsFailed 44", "cellListFailed 44"}) {
            Object[] heard = calls.next();
            assertEquals(call, heard[0] + " " + heard[1]);
        }
        answers.addAll(List.of("odd", new Vector<>(List.of(table("id", "c1")))));
        ascu.refreshAll();
        // A text where the tilt settings table is expected fails with -1 and an empty message.
        assertArrayEquals(new Object[] {"tiltSettingsFailed", -1, ""}, calls.next());
    }

    @Test
    public void antennaStatusIsSentOrItsRefusalReported() throws Exception {
        connect(7);
        calls.next();
        CellList cells = new CellList(new Vector<>(List.of(table("id", "c1", "name", "n", "type", "t", "state", "s"))));
        // A successful send consumes two answers.
        answers.addAll(List.of("", new Hashtable<>()));
        ascu.sendAntennaStatus(new TiltSettings(), cells);
        assertEquals("configurationSent", calls.next()[0]);
        answers.addAll(List.of("no", "no"));
        ascu.sendAntennaStatus(new TiltSettings(), cells);
        assertEquals("configurationFailed", calls.next()[0]);
        // Null settings fail while no answers are queued.
        ascu.sendAntennaStatus(null, cells);
        assertEquals("configurationFailed", calls.next()[0]);
    }

    @Test
    public void pollingHandsOnTheUnitsStatus() throws Exception {
        connect(7);
        calls.next();
        answers.add("tilting");
        ascu.startPolling("unit-1");
        assertArrayEquals(new Object[] {"onStatus", "unit-1", "tilting", ""}, calls.next());
        // Index 1 is the second device call; index 0 was the call made by connect.
        AscuStandIn.Call call = device.getCalls().get(1);
        assertEquals(new AscuStandIn.Call("getStatus", new Vector<>(List.of("unit-1"))), call);
    }

    @Test
    public void asyncRequestsReportTheDevicesAnswerOrFault() throws Exception {
        connect(7);
        calls.next();
        answers.add("");
        ascu.sendPerformanceReport(new ReportHeader(table("id", "r", "name", "n", "type", "t", "time", new Date())),
                new AlarmSnapshot(table("name", "a", "id", "1")));
        assertEquals("setStatusOk", calls.next()[0]);
        answers.add(new XmlRpcException(7, "x"));
        // A fault makes getFloatValue return the default it was given and report setTiltFailed for
        // the same id.
        assertEquals(2.5f, ascu.getFloatValue("ant-1", 2.5f), 0f);
        assertArrayEquals(new Object[] {"setTiltFailed", "ant-1", ""}, Arrays.copyOf(calls.next(), 3));
        answers.add("refused");
        ascu.subscribeAsync("asset-1");
        // A refusal text is passed on as the fault message, with code -1.
        assertArrayEquals(new Object[] {"onFault", -1, "refused"}, calls.next());
    }

    private void connect(Object alive) {
        answers.add(alive);
        ascu = BtsFactory.createAscuService();
        ascu.setHostIfIdle(device.getHost());
        ascu.setPortIfIdle(String.valueOf(port));
        ascu.addListener(calls.of(AntennaListener.class));
        ascu.startInBackground();
    }

    private static Hashtable<String, Object> table(Object... namesAndValues) {
        Hashtable<String, Object> table = new Hashtable<>();
        // Arguments come in name and value pairs; Hashtable rejects null keys and values.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            table.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return table;
    }
}
