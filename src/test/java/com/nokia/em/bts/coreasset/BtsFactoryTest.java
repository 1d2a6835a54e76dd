package com.nokia.em.bts.coreasset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetCallback;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmImpl;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;

public class BtsFactoryTest {
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Tokyo");

    @Test
    public void connectionHearsTimeZonesAndEachTargetsFactoryRunsScenariosOverIt() throws Exception {
        // Every ScenarioConfigMessage is answered with ErrorMessage code 0, which the reset
        // scenarios report as reportSuccess.
        StandInBts bts = StandInBts.open().on(ScenarioConfigMessage.class,
                m -> List.of(new ErrorMessage(m.getScenarioId(), 0)));
        Calls calls = new Calls();
        // The factory hands back the connection StandInBts already opened rather than a new one.
        assertSame(bts.connection, BtsFactory.createConnectionWithTimeZone(calls.of(TimeZoneListener.class)));
        bts.connection.changeTimeZone(ZONE);
        assertArrayEquals(new Object[] {"timeZoneChanged", ZONE}, calls.next());
        // One factory per target; each reset below sends one ScenarioConfigMessage naming its
        // target.
        Set<Scenario2> factories = BtsFactory.createScenarios(bts.connection);
        for (Scenario2 factory : factories) {
            factory.createResetScenario(calls.of(BtsResetCallback.class), Boolean.FALSE).start();
        }
        Set<MessageTarget> targets = EnumSet.noneOf(MessageTarget.class);
        // Each pass takes one config message and one recorded success. The targets set must end up
        // holding every MessageTarget value, so a missing or duplicated target fails the test.
        for (int i = 0; i < factories.size(); i++) {
            targets.add(bts.next(ScenarioConfigMessage.class).getTarget());
            assertArrayEquals(new Object[] {"reportSuccess"}, calls.next());
        }
        assertEquals(EnumSet.allOf(MessageTarget.class), targets);
    }

    @Test
    public void sharedFactoryMovesToTheConnectionLastGiven() throws Exception {
        Scenario2 factory = StandInBts.open().scenarios();
        BTSConnectionImpl other = (BTSConnectionImpl) BtsFactory.createConnection();
        // This connection rejects every request; the answer comes back under the request's own
        // scenario id.
        other.setResponder((m, b) -> b.answer(m.getScenarioId(), new RejectMessage(m.getScenarioId())));
        assertSame(factory, BtsFactory.getScenarioForMessage(other, MessageTarget.TRS));
        Calls calls = new Calls();
        factory.createResetScenario(calls.of(BtsResetCallback.class), Boolean.TRUE).start();
        // Status 68 comes from the reject, which only the other connection sends.
        assertArrayEquals(new Object[] {"reportStatus", 68}, calls.next());
    }

    @Test
    public void snapshotModeOpensASnapshotConnection() throws Exception {
        Calls calls = new Calls();
        // Cleared in finally so that later tests do not run in snapshot mode.
        System.setProperty("master.snapshot", "true");
        try {
            assertTrue(BtsFactory.isSnapshotMode());
            BTSConnectionImpl snapshot = (BTSConnectionImpl) BtsFactory.openConnection(calls.of(TimeZoneListener.class), false);
            assertTrue(snapshot instanceof SnapshotBTSConnectionImpl);
            snapshot.changeTimeZone(ZONE);
            assertArrayEquals(new Object[] {"timeZoneChanged", ZONE}, calls.next());
        } finally {
            System.clearProperty("master.snapshot");
        }
    }

    @Test
    public void platformServicesServeTheCallersConnection() throws Exception {
        BTSConnectionImpl connection = (BTSConnectionImpl) BtsFactory.createConnection();
        Set<MessageTarget> targets = EnumSet.noneOf(MessageTarget.class);
        // Alarms come one per target, and all are bound to the connection given.
        for (Alarm alarm : BtsFactory.createAlarms(connection)) {
            assertSame(connection, ((AlarmImpl) alarm).getConnection());
            targets.add(((AlarmImpl) alarm).getTarget());
        }
        assertEquals(EnumSet.allOf(MessageTarget.class), targets);
        assertSame(connection, BtsFactory.createSecurityManager(connection).getConnection());
        connection.changeTimeZone(ZONE);
        // The time service reflects the time zone last set on the connection.
        assertEquals(ZONE, BtsFactory.getTimeService().getTimeZone());
        SnapshotListener listener = new Calls().of(SnapshotListener.class);
        // Adding and removing go straight through to MasterRuntime's listener list.
        BtsFactory.addSnapshotListener(listener);
        assertTrue(MasterRuntime.getSnapshotListeners().contains(listener));
        BtsFactory.removeSnapshotListener(listener);
        assertFalse(MasterRuntime.getSnapshotListeners().contains(listener));
    }

    /** The connection's message factory reads an answer that names a DTD without fetching it (none is served). */
    @Test
    public void answersNamingAnOutsideDtdAreReadWithoutIt() {
        ((BTSConnectionImpl) BtsFactory.createConnection()).notifyListeners("<!DOCTYPE m SYSTEM \"missing.dtd\"><m/>");
    }
}
