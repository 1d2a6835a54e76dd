/*
 * Checks that a service account request carries its ENABLE or DISABLE type to the BTS. The
 * listener is expected to report completion for code 0 and failure with the code otherwise. The
 * handler reads code[0] at answer time, so changing it between runs changes the next answer.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.List;

import org.junit.Test;

public class ServiceAccountScenarioTest {

    @Test
    public void serviceAccountRequestReportsTheBtsAnswer() throws Exception {
        // A one-element array, so the lambda can read a value the test changes later.
        int[] code = {0};
        StandInBts bts = StandInBts.open().on(ServiceAccountRequest.class, m -> List.of(new ErrorMessage(m.getScenarioId(), code[0])));
        Calls calls = new Calls();
        ServiceAccountListener listener = calls.of(ServiceAccountListener.class);
        bts.scenarios().createServiceAccountScenario(listener, ServiceAccountRequestType.ENABLE).start();
        assertEquals(ServiceAccountRequestType.ENABLE, bts.next(ServiceAccountRequest.class).getRequestType());
        assertArrayEquals(new Object[] {"serviceAccountCompleted", ServiceAccountRequestType.ENABLE}, calls.next());
        code[0] = 4;
        bts.scenarios().createServiceAccountScenario(listener, ServiceAccountRequestType.DISABLE).start();
        assertArrayEquals(new Object[] {"serviceAccountFailed", ServiceAccountRequestType.DISABLE, 4}, calls.next());
    }
}
