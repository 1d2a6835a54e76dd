/*
 * Tests the performance scenarios. The BTS accepts a PerformanceRequest with an ErrorMessage of
 * code 0 and then lists a file written on the BTS side; the scenario fetches that file and reports
 * through FileTransferListener2. The factory keeps the schedule and spec from the last scenario
 * that set them, which the first test checks by starting a second scenario without them. The
 * second test maps each BTS answer, or no answer, to the listener call it expects.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListResponse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PerformanceScenarioTest {

    private final Calls calls = new Calls();
    private final FileTransferListener2 callback = calls.of(FileTransferListener2.class);
    private final StandInBts bts = StandInBts.open();

    /**
     * A one-file list with status 36 and the name given; the other FileInfo fields are empty or
     * null.
     */
    private static FileListResponse files(String name) {
        return new FileListResponse(0, 36, List.of(new FileInfo(name, "", "", null)), 1, 1, true);
    }

    @Test
    public void fetchesTheFilesOfTheScheduleAndSpecSetLast() throws Exception {
        String name = StandInBts.btsFile("<measurements/>");
        PerformanceSchedule schedule = new PerformanceSchedule() {};
        PerformanceSpec spec = new PerformanceSpec() {};
        bts.on(PerformanceRequest.class, m -> List.of(new ErrorMessage(0, 0), files(name)));
        // Both scenarios must come from the same factory instance, since the schedule and spec set
        // on the first have to carry into the second.
        Scenario2 factory = bts.scenarios();
        factory.createPerformanceSpecScenario(spec, schedule, null, callback, "xml", Map.of(), true).start();
        calls.await("accepted");
        // succeeded carries the local path of the fetched file, and its content must match what
        // btsFile put on the BTS side.
        assertEquals("<measurements/>", Files.readString(Path.of((String) calls.await("succeeded")[0])));
        assertArrayEquals(new Object[] {0}, calls.await("finished"));
        factory.createPerformanceScenario(null, callback, "xml", Map.of(), false).start();
        // The handler is unchanged, so the first PerformanceRequest taken is the earlier
        // scenario's and the second is the one checked.
        bts.next(PerformanceRequest.class);
        PerformanceRequest sent = bts.next(PerformanceRequest.class);
        assertEquals(List.of(schedule, spec), List.of(sent.getSchedule(), sent.getSpec()));
    }

    /**
     * With no answers the handler returns an empty list; the offline and snapshot cases use this.
     */
    private Object[] fetch(BtsMessage... answers) throws Exception {
        bts.on(PerformanceRequest.class, m -> List.of(answers));
        bts.scenarios().createPerformanceScenarioWithListener(null, null, callback, "xml", Map.of(), false).start();
        return calls.next();
    }

    @Test
    public void reportsRefusalBusyMissingFileNoAnswerAndSnapshotMode() throws Exception {
        assertArrayEquals(new Object[] {"rejected", 3}, fetch(new ErrorMessage(0, 3)));
        assertArrayEquals(new Object[] {"finished", 68}, fetch(new ErrorMessage2(0)));
        // A listed file never written with btsFile makes the fetch fail; fetch returns and drops
        // the first call, so the 404 failure is read next.
        fetch(new ErrorMessage(0, 0), files("missing.xml"));
        assertArrayEquals(new Object[] {"failed", 404}, calls.next());
        bts.connection.setOnline(false);
        assertArrayEquals(new Object[] {"finished", 110}, fetch());
        assertArrayEquals(new Object[] {"finished", 85}, snapshot(() -> fetch()));
    }
}
