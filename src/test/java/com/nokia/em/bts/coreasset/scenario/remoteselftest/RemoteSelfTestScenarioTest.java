/*
 * Exercises the remote self test scenarios. Setup sends a ScenarioSetupMessage that is answered
 * with CoreAssetMessage3 items. The full scenario then sends a BtsRequest, gets a FileListResponse
 * and fetches the named result file by a FileListRequest. The file scenario asks for one result
 * file by name. Listener calls land in one Calls queue, in the order asserted.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import static org.junit.Assert.assertArrayEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.BtsRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetEntry;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioSetupMessage;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;

import java.util.List;

import org.junit.Test;

public class RemoteSelfTestScenarioTest {

    private final Calls calls = new Calls();
    private final StandInBts bts = StandInBts.open();
    /**
     * The single-entry list that the items answers carry; the reportItems assertions compare
     * against this same instance.
     */
    private final List<?> items = List.of(new CoreAssetEntry());

    private static CoreAssetMessage3 items(List<?> items) {
        return StandInBts.build(() -> new CoreAssetMessage3(0, StandInBts.node("items")), "items", items);
    }

    /**
     * A one-file list with the given status and name; 36 is expected to lead on to reportFinished
     * and 37 to reportStatus 28.
     */
    private static FileListResponse result(int status, String name) {
        return new FileListResponse(0, status, List.of(new FileInfo(name, "", "", null)), 1, 1, true);
    }

    @Test
    public void runsTheSelfTestAndFetchesItsResult() throws Exception {
        // a self test report, its root element named as XmlScenarioParser wants it
        String name = StandInBts.btsFile("<k1UA3/>");
        bts.on(ScenarioSetupMessage.class, m -> List.of(items(items))).on(BtsRequest.class, m -> List.of(result(36, name)));
        bts.scenarios().createRemoteSelfTestScenario(calls.of(ResultReporter.class)).start();
        assertArrayEquals(new Object[] {"reportItems", items}, calls.next());
        // The result file is requested by the name the list gave, and reportFinished follows only
        // after that request.
        assertArrayEquals(new String[] {name}, bts.next(FileListRequest.class).getNames());
        assertArrayEquals(new Object[] {"reportFinished"}, calls.next());
    }

    /**
     * Starts only the setup part through createRemoteSelfTestStarter and returns its first
     * RemoteSelfTestRequest call.
     */
    private Object[] setUp(BtsMessage answer) throws Exception {
        bts.on(ScenarioSetupMessage.class, m -> List.of(answer));
        bts.scenarios().createRemoteSelfTestStarter(calls.of(RemoteSelfTestRequest.class)).start();
        return calls.next();
    }

    @Test
    public void setUpReportsItemsNoItemsBusyAndNoAnswer() throws Exception {
        assertArrayEquals(new Object[] {"reportItems", items}, setUp(items(items)));
        // An empty item list is reported as status 3, not as an empty reportItems.
        assertArrayEquals(new Object[] {"reportStatus", 3}, setUp(items(List.of())));
        assertArrayEquals(new Object[] {"reportStatus", 1}, setUp(new ErrorMessage2(0)));
        bts.connection.setOnline(false);
        // Offline, setup is expected to report status 2.
        assertArrayEquals(new Object[] {"reportStatus", 2}, setUp(null));
    }

    @Test
    public void fetchesAResultFileOrReportsAFailedList() throws Exception {
        String name = StandInBts.btsFile("<k1UA3/>");
        bts.on(FileListRequest.class, m -> List.of(result(36, name)));
        bts.scenarios().createRemoteSelfTestFileScenario(calls.of(RemoteSelfTestFileRequest.class), name).start();
        assertArrayEquals(new String[] {name}, bts.next(FileListRequest.class).getNames());
        // reportResult is awaited rather than read with next, so any calls before it are skipped;
        // reportFinished must come directly after it.
        calls.await("reportResult");
        assertArrayEquals(new Object[] {"reportFinished"}, calls.next());
        // A list status of 37 instead of 36 is expected to end in reportStatus 28.
        bts.on(FileListRequest.class, m -> List.of(result(37, name)));
        bts.scenarios().createRemoteSelfTestFileScenario(calls.of(RemoteSelfTestFileRequest.class), name).start();
        assertArrayEquals(new Object[] {"reportStatus", 28}, calls.next());
    }
}
