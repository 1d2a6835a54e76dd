/*
 * Tests the upload and software scenarios. An upload offers a local file in a FileUploadRequest,
 * the BTS side fetches it, and the scenario turns the ErrorMessage, LabelCodeMessage and
 * CoreAssetConfigMessage answers into FileTransferListener2 and UploadResultHandler calls. Other
 * cases cover refusal, a failed install, no answer, snapshot mode, stop() at three points, and the
 * software scenarios that cancel a load. One Calls queue per test instance records every listener
 * call, so each call must be consumed in order.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.FileUploadRequest;
import com.nokia.em.bts.coreasset.message.LabelCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class FileUploadScenarioTest {

    private final Calls calls = new Calls();
    private final FileTransferListener2 listener = calls.of(FileTransferListener2.class);

    /**
     * Each call makes a new temporary file holding the same text, so a fetched copy can be checked
     * by content.
     */
    private static File file() throws Exception {
        File file = File.createTempFile("image", ".bin");
        Files.writeString(file.toPath(), "image 1.2");
        return file;
    }

    /**
     * Starts a non-replacing upload of a fresh file and returns the first listener call.
     */
    private Object[] upload(StandInBts bts) throws Exception {
        bts.scenarios().createFileUploadScenario(listener, file(), false).start();
        return calls.next();
    }

    @Test
    public void uploadsTheFileAndReportsItsResult() throws Exception {
        File file = file();
        // The handler fetches the offered file first, then answers acceptance, a label message
        // with the fetched path, and a config message of type 2.
        StandInBts bts = StandInBts.open().on(FileUploadRequest.class, m -> {
            File got = FileTransferSession.fetch(((FileUploadRequest) m).getFileInfo());
            return List.of(new ErrorMessage(0, 0), new LabelCodeMessage(0, got.getPath(), 3, 4),
                    StandInBts.build(() -> new CoreAssetConfigMessage(0, 36), "type", 2));
        });
        bts.scenarios().createFileUploadScenarioWithResultHandler(listener, calls.of(UploadResultHandler.class),
                file, true).start();
        // The true passed as the last argument reaches the BTS as the request's replace flag.
        assertTrue(bts.next(FileUploadRequest.class).isReplace());
        calls.await("accepted");
        // progressIndicated carries the path of the copy fetched on the BTS side, and its content
        // must equal the original text.
        assertEquals("image 1.2", Files.readString(Path.of((String) calls.await("progressIndicated")[0])));
        // handleResult receives the type set on the CoreAssetConfigMessage, and succeeded receives
        // the local file name.
        assertArrayEquals(new Object[] {2}, calls.await("handleResult"));
        assertArrayEquals(new Object[] {file.toString()}, calls.await("succeeded"));
    }

    @Test
    public void reportsRefusalFailedInstallNoAnswerAndSnapshotMode() throws Exception {
        StandInBts bts = StandInBts.open().on(FileUploadRequest.class, m -> List.of(new ErrorMessage(0, 5)));
        assertArrayEquals(new Object[] {"rejected", 5}, upload(bts));
        bts.on(FileUploadRequest.class, m -> List.of(new ErrorMessage(0, 0),
                StandInBts.build(() -> new CoreAssetConfigMessage(0, 37), "value", "no room")));
        upload(bts);
        assertArrayEquals(new Object[] {"failedWithDetail", 301, "no room"}, calls.next());
        bts.connection.setOnline(false);
        // Offline the upload is expected to finish with 110, and in snapshot mode with 85.
        assertArrayEquals(new Object[] {"finished", 110}, upload(bts));
        assertArrayEquals(new Object[] {"finished", 85}, snapshot(() -> upload(bts)));
    }

    /** stop() has the BTS cancel the upload, before start() and while the BTS takes the file; stopped before
     * the upload task offers the file (held in the file's getParent()), the upload is cancelled and never offered. */
    @Test
    public void stopCancelsBeforeAndDuringTheUpload() throws Exception {
        // Both handlers accept with code 0, so each stop below is expected to end in cancelled.
        StandInBts bts = StandInBts.open().on(ScenarioCreateMessage2.class, m -> List.of(new ErrorMessage(0, 0)))
                .on(FileUploadRequest.class, m -> List.of(new ErrorMessage(0, 0)));
        // Stopping a scenario that was never started still reports cancelled.
        bts.scenarios().createFileUploadScenario(listener, file(), false).stop();
        assertArrayEquals(new Object[] {"cancelled"}, calls.next());
        Scenario upload = bts.scenarios().createFileUploadScenario(listener, file(), false);
        upload.start();
        // Once started, the upload reports accepted, and a later stop still ends in cancelled.
        assertArrayEquals(new Object[] {"accepted"}, calls.next());
        upload.stop();
        assertArrayEquals(new Object[] {"cancelled"}, calls.next());
        CountDownLatch stopped = new CountDownLatch(1);
        upload = bts.scenarios().createFileUploadScenario(listener, new File(file().getPath()) {
            @Override
            public String getParent() {
                try {
                    stopped.await();
                } catch (InterruptedException e) {
                    // A checked InterruptedException cannot leave getParent(), so it is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
                return super.getParent();
            }
        }, false);
        upload.start();
        upload.stop();
        // The latch opens only after stop() has returned, so the held task goes on with the stop
        // already made.
        stopped.countDown();
        assertArrayEquals(new Object[] {"cancelled"}, calls.next());
        StandInBts.wake("UploadTask");
    }

    /** The software scenarios cancel a load before its start or abort it, as the BTS agrees or refuses. */
    @Test
    public void softwareScenariosCancelTheLoadAsTheBtsAnswers() throws Exception {
        // With the create request accepted, both software scenarios are expected to report
        // cancelled.
        StandInBts bts = StandInBts.open().on(ScenarioCreateMessage2.class, m -> List.of(new ErrorMessage(0, 0)));
        bts.scenarios().createSoftwareScenario(listener).start();
        assertArrayEquals(new Object[] {"cancelled"}, calls.next());
        bts.scenarios().createSoftwareLoadScenario(listener).start();
        assertArrayEquals(new Object[] {"cancelled"}, calls.next());
        // A refusal with 6 is expected as failed 302 from createSoftwareScenario but as the code 6
        // itself from createSoftwareLoadScenario.
        bts.on(ScenarioCreateMessage2.class, m -> List.of(new ErrorMessage(0, 6)));
        bts.scenarios().createSoftwareScenario(listener).start();
        assertArrayEquals(new Object[] {"failed", 302}, calls.next());
        bts.scenarios().createSoftwareLoadScenario(listener).start();
        assertArrayEquals(new Object[] {"failed", 6}, calls.next());
        // Offline, createSoftwareScenario is expected to fail with 28.
        bts.connection.setOnline(false);
        bts.scenarios().createSoftwareScenario(listener).start();
        assertArrayEquals(new Object[] {"failed", 28}, calls.next());
    }
}
