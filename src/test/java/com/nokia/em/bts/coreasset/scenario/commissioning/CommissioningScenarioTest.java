/*
 * Checks the commissioning scenario against a StandInBts. Each scripted answer is an IntFunction
 * of the scenario id. The Calls recorder yields the callback invocations in order, each as an
 * array of the method name followed by its arguments.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListRequest;

import java.util.List;
import java.util.function.IntFunction;

import org.junit.Test;

public class CommissioningScenarioTest {

    @SafeVarargs
    private static Calls commission(StandInBts bts, IntFunction<BtsMessage>... answers) {
        return bts.start(CommissioningConfiguration.class, BtsInfoRequest.class, (s, l) -> s.createCommissioningScenario(l), answers);
    }

    @Test
    public void commissioningFetchesEachFileTheBtsOffers() throws Exception {
        String file = StandInBts.btsFile("<a/>");
        List<FileInfo> files = List.of(new FileInfo("missing", "", "", null), new FileInfo(file, "", "", null));
        StandInBts bts = StandInBts.open();
        // The first answer, an ErrorMessage with code 0, lets the scenario go on. The
        // BtsInfoResponse then gives BTS id 42 and two files, of which only the second was created
        // through btsFile.
        Calls calls = commission(bts, id -> new ErrorMessage(id, 0), id -> new BtsInfoResponse(id, 42, files));
        assertArrayEquals(new Object[] {"onFileFailed", "missing"}, calls.next());
        assertArrayEquals(new Object[] {"onFileCompleted", file}, calls.next());
        assertArrayEquals(new Object[] {"onCompleted"}, calls.next());
        assertEquals(42, bts.connection.getBTSId());
        assertArrayEquals(new String[] {"missing"}, bts.next(FileListRequest.class).getNames());
    }

    @Test
    public void commissioningReportsFailures() throws Exception {
        // A nonzero ErrorMessage code such as 7 is passed through unchanged. With no answer the
        // failure code is 28, and with no answer inside snapshot it is 85.
        assertArrayEquals(new Object[] {"onFailure", 7}, commission(StandInBts.open(), id -> new ErrorMessage(id, 7)).next());
        assertArrayEquals(new Object[] {"onFailure", 28}, commission(StandInBts.open()).next());
        assertArrayEquals(new Object[] {"onFailure", 85}, snapshot(() -> commission(StandInBts.open()).next()));
    }
}
