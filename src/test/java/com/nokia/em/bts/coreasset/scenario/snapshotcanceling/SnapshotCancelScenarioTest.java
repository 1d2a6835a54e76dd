/*
 * Checks that a snapshot cancel scenario sends a SnapshotCancelRequest and then calls cancel on
 * every registered SnapshotListener, passing the scenario itself. The listener is registered on
 * BtsFactory, which every scenario shares. The finally block therefore removes it even when an
 * assertion fails, and later tests do not see it.
 */
package com.nokia.em.bts.coreasset.scenario.snapshotcanceling;

import static org.junit.Assert.assertArrayEquals;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

import java.util.List;

import org.junit.Test;

public class SnapshotCancelScenarioTest {

    @Test
    public void cancelAsksTheBtsThenCancelsEachSnapshotListener() throws Exception {
        StandInBts bts = StandInBts.open().on(SnapshotCancelRequest.class, m -> List.of(new ErrorMessage(m.getScenarioId(), 0)));
        Calls calls = new Calls();
        SnapshotListener listener = calls.of(SnapshotListener.class);
        BtsFactory.addSnapshotListener(listener);
        try {
            Scenario cancel = bts.scenarios().createSnapshotCancelScenario();
            cancel.start();
            bts.next(SnapshotCancelRequest.class);
            assertArrayEquals(new Object[] {"cancel", cancel}, calls.next());
        } finally {
            BtsFactory.removeSnapshotListener(listener);
        }
    }
}
