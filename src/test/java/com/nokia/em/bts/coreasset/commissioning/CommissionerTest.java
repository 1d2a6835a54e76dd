/*
 * Drives a commissioning manager against a StandInBts whose answers to BTS info, file upload and
 * activation requests come from replaceable functions of each request's scenario id, and checks
 * what the CommissioningListener hears. Each test sets those functions, calls requestBtsInfo or
 * transferFile, then reads the recorded listener calls in order as space-joined text through
 * heard. Tests switch the connection offline and set the master.snapshot property as they go;
 * restore puts both back after each test.
 */
package com.nokia.em.bts.coreasset.commissioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.FileUploadRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.ActivationRequest;
import com.nokia.em.bts.rp.master.message.ActivationResponse;
import com.nokia.em.bts.rp.master.message.BtsInfoRequest;
import com.nokia.em.bts.rp.master.message.BtsInfoResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import org.junit.After;
import org.junit.Test;

public class CommissionerTest {
    private final Calls calls = new Calls();
    private final CommissioningListener listener = calls.of(CommissioningListener.class);
    /**
     * Volatile because tests reassign these functions between requests while the handlers read
     * them, possibly on another thread; each turns a request's scenario id into the messages sent
     * back.
     */
    private volatile IntFunction<List<BtsMessage>> info;
    /**
     * By default an upload is acknowledged with ErrorMessage 0 and then CoreAssetConfigMessage 36,
     * which the listener hears as onFileTransferComplete, and activation answers 34, heard as
     * onActivationComplete.
     */
    private volatile IntFunction<List<BtsMessage>> upload = id -> List.of(new ErrorMessage(id, 0), new CoreAssetConfigMessage(id, 36));
    private volatile IntFunction<List<BtsMessage>> activation = id -> List.of(new ActivationResponse(id, 34));
    /**
     * Scenario id of the latest upload, kept so a test can check that no unread answer is left on
     * the connection for it.
     */
    private volatile int uploadId;
    private final StandInBts bts = StandInBts.open().on(BtsInfoRequest.class, m -> info.apply(m.getScenarioId()))
            .on(FileUploadRequest.class, m -> {
                uploadId = m.getScenarioId();
                // The file is fetched before the answers are returned, so the copy the first test
                // reads back is in place when the transfer completes.
                FileTransferSession.fetch(((FileUploadRequest) m).getFileInfo());
                return upload.apply(m.getScenarioId());
            }).on(ActivationRequest.class, m -> activation.apply(m.getScenarioId()));
    private final CommissioningManager manager = BtsFactory.createCommissioningManager(bts.connection);

    @After
    public void restore() {
        System.clearProperty("master.snapshot");
        // Tests leave the connection offline and the first one sets the BTS id to 77, so both are
        // reset for the next test.
        bts.connection.setOnline(true);
        bts.connection.setBTSId(-1);
    }

    @Test
    public void btsInfoNamesWhereTheCommissioningFileGoesAndTheBtsActivatesIt() throws Exception {
        // A new folder name for each run keeps an earlier copy from satisfying the final read.
        String folder = "commissioning-" + System.nanoTime();
        List<FileInfo> files = List.of(new FileInfo("host", "user", null, folder));
        info = id -> List.of(new ErrorMessage(id, 0), new BtsInfoResponse(id, 77, files));
        manager.requestBtsInfo(listener);
        assertArrayEquals(new Object[] {"onBtsInfoReceived", files}, calls.next());
        // Receiving the info also stores the BTS id it carries, 77, on the connection.
        assertEquals(77, bts.connection.getBTSId());
        File local = localFile();
        // With activate true the default answers give two listener calls, the transfer outcome and
        // then the activation outcome.
        assertEquals("onFileTransferComplete onActivationComplete", transfer(local, true, 2));
        // The copy is looked for under the bts.filesystem root, or tmpdir/bts-filesystem when that
        // property is unset, in the folder the FileInfo named.
        File root = new File(System.getProperty("bts.filesystem",
                new File(System.getProperty("java.io.tmpdir"), "bts-filesystem").getPath()));
        assertEquals("<site/>", Files.readString(new File(root, folder + "/" + local.getName()).toPath()));
    }

    @Test
    public void btsInfoReportsRejectNoFilesNoAnswerAndSnapshotMode() throws Exception {
        assertEquals("onBtsInfoFailed 9", info(id -> List.of(new ErrorMessage(id, 9))));
        // An answer with an empty file list is reported as received with null, not with an empty
        // list.
        assertEquals("onBtsInfoReceived null", info(id -> List.of(new BtsInfoResponse(id, 5, List.of()))));
        bts.connection.setOnline(false);
        assertEquals("onBtsInfoFailed 28", info(null));
        System.setProperty("master.snapshot", "true");
        // The connection is still offline here, so the snapshot code 85 takes the place of the
        // offline 28.
        assertEquals("onBtsInfoFailed 85", info(null));
    }

    @Test
    public void transferReportsEachRefusalAndActivationOnlyWhenAsked() throws Exception {
        File local = localFile();
        upload = id -> List.of(new ErrorMessage(id, 5));
        // The BTS refuses with code 5, yet the listener hears 302, not the BTS's own code.
        assertEquals("onFileTransferFailed 302", transfer(local, true, 1));
        // a failed upload's scenario is deleted: the answer the task leaves unread goes with it
        upload = id -> List.of(new ErrorMessage(id, 0), new CoreAssetConfigMessage(id, 37), new ErrorMessage2(id));
        assertEquals("onFileTransferFailed 301", transfer(local, true, 1));
        assertNull(bts.connection.receiveFromBTS(uploadId, 0));
        upload = id -> List.of(new ErrorMessage(id, 0), new ErrorMessage2(id), new ErrorMessage2(id));
        // Two ErrorMessage2 answers after acceptance end the transfer with 28.
        assertEquals("onFileTransferFailed 28", transfer(local, true, 1));
        assertNull(bts.connection.receiveFromBTS(uploadId, 0));
        upload = id -> List.of(new ErrorMessage(id, 0), new CoreAssetConfigMessage(id, 36));
        // With activate false only the transfer outcome arrives, so a single call is read.
        assertEquals("onFileTransferComplete", transfer(local, false, 1));
        activation = id -> List.of(new ActivationResponse(id, 12));
        assertEquals("onFileTransferComplete onActivationFailed 12", transfer(local, true, 2));
        activation = id -> {
            bts.connection.setOnline(false);
            return List.of();
        };
        // The activation handler takes the connection offline and answers nothing, and activation
        // fails with 68.
        assertEquals("onFileTransferComplete onActivationFailed 68", transfer(local, true, 2));
        // The connection is still offline from the previous handler, so this upload fails with 28.
        assertEquals("onFileTransferFailed 28", transfer(local, true, 1));
        System.setProperty("master.snapshot", "true");
        assertEquals("onFileTransferFailed 85", transfer(local, true, 1));
    }

    private String info(IntFunction<List<BtsMessage>> answers) throws InterruptedException {
        info = answers;
        manager.requestBtsInfo(listener);
        return heard(1);
    }

    private String transfer(File local, boolean activate, int calls) throws InterruptedException {
        // The int parameter shadows the calls field; heard still reads the field's recorder, and
        // the FileTransferListener2 passed here is never read.
        manager.transferFile(local.getPath(), listener, new Calls().of(FileTransferListener2.class), activate);
        return heard(calls);
    }

    /** The next calls the listener hears, as text. */
    private String heard(int count) throws InterruptedException {
        List<String> heard = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each recorded call is the method name followed by its arguments, so one call can add
            // several words, for example onActivationFailed and 12.
            for (Object o : calls.next()) {
                heard.add(String.valueOf(o));
            }
        }
        return String.join(" ", heard);
    }

    private static File localFile() throws Exception {
        // The content written here is what the first test expects to find in the copy on the BTS
        // side.
        File local = File.createTempFile("site", ".xml");
        local.deleteOnExit();
        Files.writeString(local.toPath(), "<site/>");
        return local;
    }
}
