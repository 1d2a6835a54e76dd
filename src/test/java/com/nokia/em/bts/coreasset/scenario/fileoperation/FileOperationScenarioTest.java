package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static com.nokia.em.bts.coreasset.StandInBts.build;
import static com.nokia.em.bts.coreasset.StandInBts.hear;
import static com.nokia.em.bts.coreasset.StandInBts.node;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.BtsRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetCodeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetValueMessage;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.message.FileTransferStatus;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.IntFunction;

import org.junit.Test;

public class FileOperationScenarioTest {

    @SafeVarargs
    private static Object[] operate(IntFunction<BtsMessage>... answers) throws InterruptedException {
        return hear(FileOperationCallback.class, FileOperationRequest.class,
                (s, l) -> s.createFileOperationScenario(l, List.of("a")), answers).next();
    }

    @Test
    public void fileOperationReportsTheBtsAnswer() throws Exception {
        StandInBts bts = StandInBts.open();
        Calls calls = bts.start(FileOperationCallback.class, FileOperationRequest.class,
                (s, l) -> s.createFileOperationScenario(l, List.of("a.xml", "b.xml")), id -> new ErrorMessage(id, 0));
        assertArrayEquals(new Object[] {"onCompleted"}, calls.next());
        // The request keeps the file names in the order given to the factory.
        assertEquals(List.of("a.xml", "b.xml"), bts.next(FileOperationRequest.class).getFileNames());
        assertArrayEquals(new Object[] {"onFailure", 9}, operate(id -> new ErrorMessage(id, 9)));
        // ErrorMessage2 built from the id alone gives 68, no answer gives 28, and no answer inside
        // snapshot gives 85.
        assertArrayEquals(new Object[] {"onFailure", 68}, operate(ErrorMessage2::new));
        assertArrayEquals(new Object[] {"onFailure", 28}, operate());
        assertArrayEquals(new Object[] {"onFailure", 85}, StandInBts.snapshot(() -> operate()));
    }

    /**
     * Passes a per-test typeCode to build, with subtypeCode 91 and name log.txt fixed. With
     * typeCode 36 the listener sees onCompleted, and with 66 it sees onFailure; both carry 91 and
     * log.txt.
     */
    private static BtsMessage code(int id, int type) {
        return build(() -> new CoreAssetCodeMessage(id, node("code")), "typeCode", type, "subtypeCode", 91, "name", "log.txt");
    }

    @Test
    public void transferOperationReportsProgressAndEnd() throws Exception {
        StandInBts bts = StandInBts.open();
        // The answers come in turn: a FileTransferStatus, then a value message whose 40.0 is
        // reported as onProgress, then the code message that ends the operation.
        Calls calls = bts.start(FileTransferOperationListener.class, FileTransferRequest.class,
                (s, l) -> s.createFileTransferOperationWithEnd(l, 5, 10, 20), FileTransferStatus::new,
                id -> build(() -> new CoreAssetValueMessage(id, node("value")), "value", 40.0), id -> code(id, 36));
        assertArrayEquals(new Object[] {"onProgress", 40.0}, calls.next());
        assertArrayEquals(new Object[] {"onCompleted", 91, "log.txt"}, calls.next());
        FileTransferRequest request = bts.next(FileTransferRequest.class);
        // The integer file ids 10 and 20 reach the request as strings, and 5 becomes its operation
        // code.
        assertEquals(List.of("10", "20"), request.getFileNames());
        assertEquals(5, request.getOperationCode());
    }

    @Test
    public void transferOperationReportsFailuresAndTimeout() throws Exception {
        assertArrayEquals(new Object[] {"onFailure", 66, 91, "log.txt"}, hear(FileTransferOperationListener.class,
                FileTransferRequest.class, (s, l) -> s.createFileTransferOperation(l, 5, 1), id -> code(id, 66)).next());
        // the BTS goes silent after a status: the timer ends the wait
        assertArrayEquals(new Object[] {"onFailure", 68, 94, ""}, hear(FileTransferOperationListener.class,
                FileTransferRequest.class, (s, l) -> {
                    FileTransferOperation operation = (FileTransferOperation) s.createFileTransferOperation(l, 5, 1);
                    // Shortens the wait the timer allows after the status, so the failure with 68,
                    // 94 and an empty name arrives after about 100 ms. The field is set inside the
                    // factory, before the scenario is started.
                    operation.delayMillis = 100;
                    return operation;
                }, FileTransferStatus::new).next());
    }

    /**
     * Builds a listed file entry whose secondaryText is its type. In the test below, the entry
     * with an empty type is reported through onFile and not fetched.
     */
    private static FileInfo file(String path, String type) {
        FileInfo info = new FileInfo();
        info.setPath(path);
        info.setSecondaryText(type);
        info.setTertiaryText("attribute");
        info.setChars("data".toCharArray());
        return info;
    }

    @Test
    public void transferFetchesTheFilesTheBtsLists() throws Exception {
        String name = StandInBts.btsFile("<log/>");
        File dir = Files.createTempDirectory("fetched").toFile();
        // FileListRequests are answered with an ErrorMessage of code 0 that carries the request's
        // own scenario id.
        StandInBts bts = StandInBts.open().on(FileListRequest.class, m -> List.of(new ErrorMessage(m.getScenarioId(), 0)));
        Calls calls = bts.start(FileTransferCallback.class, BtsRequest.class,
                (s, l) -> s.createFileTransferScenarioFile(l, "logs", dir),
                id -> new FileListResponse(id, 36, List.of(file("missing", "log"), file(name, "log"), file("kept", "")), 0, 1, true));
        // The order checked here is status 100, then the fetched file as completed and as received
        // into dir under its BTS name, then the untyped entry, then onFinished. The entry named
        // "missing" produces no callback between them.
        assertArrayEquals(new Object[] {"notifyStatus", 100}, calls.next());
        assertArrayEquals(new Object[] {"onFileCompleted", name}, calls.next());
        File local = new File(dir, name);
        assertArrayEquals(new Object[] {"onFileReceived", local.getPath(), name}, calls.next());
        assertArrayEquals(new Object[] {"onFile", "kept"}, calls.next());
        assertArrayEquals(new Object[] {"onFinished"}, calls.next());
        assertEquals("<log/>", Files.readString(local.toPath()));
        assertEquals("logs", bts.next(BtsRequest.class).getTarget());
        // Only the entry created through btsFile is named in the FileListRequest.
        assertArrayEquals(new String[] {name}, bts.next(FileListRequest.class).getNames());
    }

    @SafeVarargs
    private static Object[] transfer(IntFunction<BtsMessage>... answers) throws InterruptedException {
        return hear(FileTransferCallback.class, BtsRequest.class, (s, l) -> s.createFileTransferScenario(l, 1), answers).next();
    }

    @Test
    public void transferRetriesWhileTheBtsHasNoFilesYet() throws Exception {
        StandInBts bts = StandInBts.open();
        // An empty list with code 27 makes the scenario send further BtsRequests before it reports
        // status 66.
        Calls calls = bts.start(FileTransferCallback.class, BtsRequest.class,
                (s, l) -> s.createFileTransferScenarioWithRange(l, 1, 2, 1), id -> new FileListResponse(id, 27, List.of(), 0, 0, true));
        assertArrayEquals(new Object[] {"notifyStatus", 66}, calls.next());
        bts.next(BtsRequest.class);
        bts.next(BtsRequest.class);
        // a retry count without a wait: the retry follows at once
        StandInBts pair = StandInBts.open();
        calls = pair.start(FileTransferCallback.class, BtsRequest.class,
                (s, l) -> s.createFileTransferScenarioPair(l, 1, 2), id -> new FileListResponse(id, 27, List.of(), 0, 0, true));
        assertArrayEquals(new Object[] {"notifyStatus", 66}, calls.next());
        pair.next(BtsRequest.class);
        pair.next(BtsRequest.class);
        // ErrorMessage2 gives status 68, no answer gives 37, and no answer inside snapshot gives
        // 85.
        assertArrayEquals(new Object[] {"notifyStatus", 68}, transfer(ErrorMessage2::new));
        assertArrayEquals(new Object[] {"notifyStatus", 37}, transfer());
        assertArrayEquals(new Object[] {"notifyStatus", 85}, StandInBts.snapshot(() -> transfer()));
    }
}
