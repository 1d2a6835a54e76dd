/*
 * Tests two GPS scenarios. The first sends a GpsManagementMessage built from a BTS id and a notify
 * flag; the second sends a ScenarioStartMessage carrying a mode. Each check uses a fresh
 * StandInBts, so next reads only that scenario's request.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.GpsManagementMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.function.IntFunction;

import org.junit.Test;

public class GpsManagementScenarioTest {

    @SafeVarargs
    private static Calls gps(StandInBts bts, IntFunction<BtsMessage>... answers) {
        return bts.start(GpsListener.class, GpsManagementMessage.class, (s, l) -> s.createGpsScenario(l, 3, true), answers);
    }

    @SafeVarargs
    private static Calls gps2(StandInBts bts, IntFunction<BtsMessage>... answers) {
        return bts.start(GpsScenarioListener.class, ScenarioStartMessage.class, (s, l) -> s.createGpsScenario2(l, 4), answers);
    }

    @Test
    public void gpsRequestReportsTheBtsAnswer() throws Exception {
        StandInBts bts = StandInBts.open();
        // An ErrorMessage with code 0 counts as success, and the request carries the id 3 and the
        // flag true given to the factory.
        assertArrayEquals(new Object[] {"onSuccess"}, gps(bts, id -> new ErrorMessage(id, 0)).next());
        GpsManagementMessage request = bts.next(GpsManagementMessage.class);
        assertEquals(3, request.getBtsId());
        assertEquals(true, request.isNotifyFlag());
        // Nonzero codes pass through. ErrorMessage2 gives 68, no answer gives 87, and snapshot
        // gives 85.
        assertArrayEquals(new Object[] {"onFailure", 6}, gps(StandInBts.open(), id -> new ErrorMessage(id, 6)).next());
        assertArrayEquals(new Object[] {"onFailure", 68}, gps(StandInBts.open(), ErrorMessage2::new).next());
        assertArrayEquals(new Object[] {"onFailure", 87}, gps(StandInBts.open()).next());
        assertArrayEquals(new Object[] {"onFailure", 85}, snapshot(() -> gps(StandInBts.open()).next()));
    }

    @Test
    public void gpsScenarioStartsTheBtsScenarioOfTheMode() throws Exception {
        StandInBts bts = StandInBts.open();
        // Acceptance is reported as gpsInitialized, and the start message carries mode 4 from the
        // factory.
        assertArrayEquals(new Object[] {"gpsInitialized"}, gps2(bts, id -> new ErrorMessage(id, 0)).next());
        assertEquals(4, bts.next(ScenarioStartMessage.class).getMode());
        // The second scenario reports ErrorMessage2 as 28 where the first gives 68. No answer
        // still gives 87 and snapshot gives 85.
        assertArrayEquals(new Object[] {"error", 28}, gps2(StandInBts.open(), ErrorMessage2::new).next());
        assertArrayEquals(new Object[] {"error", 87}, gps2(StandInBts.open()).next());
        assertArrayEquals(new Object[] {"error", 85}, snapshot(() -> gps2(StandInBts.open()).next()));
    }
}
