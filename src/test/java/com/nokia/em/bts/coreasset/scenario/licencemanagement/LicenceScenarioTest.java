/*
 * Drives the licence scenarios through the StandInBts. Reading licences answers a ScenarioRequest
 * with a LicenceMessage, and the scenario maps its messageType to a LicenceListener status.
 * Downloading sends a LicenceDownloadRequest; the BTS side serves it by fetching the offered file
 * and replying with an ErrorMessage and a CoreAssetCodeMessage. All tests share one listener and
 * one Calls queue, so each started scenario's calls must be consumed in order before the next one
 * starts.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.LicenceDownloadRequest;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LicenceScenarioTest {

    private final Calls calls = new Calls();
    private final LicenceListener listener = calls.of(LicenceListener.class);
    private final StandInBts bts = StandInBts.open();

    /**
     * Builds a LicenceMessage through StandInBts.build, then sets messageType and a mutable copy
     * of the licences given; with no licences the list is empty.
     */
    private static LicenceMessage answer(int type, Licence... licences) {
        return StandInBts.build(() -> new LicenceMessage(0, StandInBts.node("licences")), "messageType", type,
                "licences", new ArrayList<>(List.of(licences)));
    }

    /**
     * Replaces the ScenarioRequest handler on every run, so the type given is the only answer that
     * scenario sees.
     */
    private Object[] read(int type) throws Exception {
        bts.on(ScenarioRequest.class, m -> List.of(answer(type)));
        bts.scenarios().createLicenceScenario(listener).start();
        return calls.next();
    }

    @Test
    public void readsTheLicencesOfTheBts() throws Exception {
        Licence licence = new Licence();
        bts.on(ScenarioRequest.class, m -> List.of(answer(36, licence)));
        bts.scenarios().createLicenceScenarioNamed(listener, "LK-7").start();
        // The name passed to createLicenceScenarioNamed travels to the BTS as the request
        // parameter.
        assertEquals("LK-7", bts.next(ScenarioRequest.class).getParam());
        assertArrayEquals(new Object[] {"notifyFlags", new Licence[] {licence}}, calls.next());
    }

    @Test
    public void mapsTheBtsStatusAndFailsWithNoAnswerOrSnapshot() throws Exception {
        // Each pair is a messageType answered and the status expected in notifyStatus; -1, like
        // the offline run below, is expected to give status 5.
        for (int[] typeAndStatus : new int[][] {{77, 1}, {78, 2}, {83, 8}, {-1, 5}})
            assertArrayEquals(new Object[] {"notifyStatus", typeAndStatus[1]}, read(typeAndStatus[0]));
        bts.connection.setOnline(false);
        assertArrayEquals(new Object[] {"notifyStatus", 5}, read(36));
        // The same read, still offline but in snapshot mode, is expected to report 10 instead of
        // 5.
        assertArrayEquals(new Object[] {"notifyStatus", 10}, snapshot(() -> read(36)));
    }

    /** The BTS fetches the file (a failed fetch ends in statusChanged 9) and answers with the code given. */
    private Object[] download(String path, int code) throws Exception {
        bts.on(LicenceDownloadRequest.class, m -> {
            FileTransferSession.fetch(((LicenceDownloadRequest) m).getFileInfo());
            return List.of(new ErrorMessage(0, 0), StandInBts.build(
                    () -> new CoreAssetCodeMessage(0, StandInBts.node("r")), "typeCode", code));
        });
        bts.scenarios().createLicenceScenario2(listener, path).start();
        // updatingStarted always comes first, so the helper checks it and returns the call after
        // it.
        assertArrayEquals(new Object[] {"updatingStarted", path}, calls.next());
        return calls.next();
    }

    @Test
    public void downloadsALicenceFile() throws Exception {
        String path = File.createTempFile("licence", ".xml").getPath();
        assertArrayEquals(new Object[] {"updatingReady", path}, download(path, 36));
        // Code 79 from the BTS is expected as statusChanged with 3 rather than updatingReady.
        assertArrayEquals(new Object[] {"statusChanged", path, 3}, download(path, 79));
        List<FileInfo> offered = new ArrayList<>();
        // This handler never fetches the file and answers a nonzero ErrorMessage, which the
        // scenario reports as requestRejected; the offered FileInfo is kept so the test can show
        // afterwards that fetching it throws FileTransferException.
        bts.on(LicenceDownloadRequest.class, m -> {
            offered.add(((LicenceDownloadRequest) m).getFileInfo());
            return List.of(new ErrorMessage(0, 9));
        });
        bts.scenarios().createLicenceScenario2(listener, path).start();
        assertArrayEquals(new Object[] {"requestRejected", path}, calls.next());
        assertThrows(FileTransferException.class, () -> FileTransferSession.fetch(offered.get(0)));
        // Offline, the very next call is expected to be statusChanged with 5, so no
        // updatingStarted is recorded before it.
        bts.connection.setOnline(false);
        bts.scenarios().createLicenceScenario2(listener, path).start();
        assertArrayEquals(new Object[] {"statusChanged", path, 5}, calls.next());
    }
}
