/*
 * Drives the tech log scenarios that Scenario2 creates against StandInBts: a test binds the BTS
 * answers per request class, starts a scenario, then checks the requests it sent through bts.next
 * and what it reported through proxies recorded by one Calls object. JUnit 4 builds a new instance
 * for every test method, so the fields are made afresh for each test, while within a test the
 * bindings and the offline state carry over from one case to the next.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.BtsRequest;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage5;
import com.nokia.em.bts.coreasset.message.GetParamsRequest;
import com.nokia.em.bts.coreasset.message.ParamsResponse;
import com.nokia.em.bts.coreasset.message.ScenarioCreateRequest;
import com.nokia.em.bts.coreasset.message.ScenarioResponse;
import com.nokia.em.bts.coreasset.message.SetParamsRequest;
import com.nokia.em.bts.coreasset.message.StopScenarioMessage;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class TechLogScenarioTest {

    private final Calls calls = new Calls();
    /**
     * The tracker and the listener record into the same Calls, so await can pick a call out by its
     * method name whichever proxy got it.
     */
    private final TechLogTarget tracker = calls.of(TechLogTarget.class);
    private final FileTransferListener2 listener = calls.of(FileTransferListener2.class);
    private final StandInBts bts = StandInBts.open();
    private final Scenario2 scenarios = bts.scenarios();

    /**
     * Binding a class again replaces its answers; the failure test relies on this when it rebinds
     * BtsRequest after lists.
     */
    private void on(Class<? extends BtsMessage> request, BtsMessage... answers) {
        bts.on(request, m -> List.of(answers));
    }

    /** The BTS accepts the tech log scenario and lists the file named. */
    private void lists(String name) {
        on(CreateScenarioMessage5.class, new ErrorMessage(0, 0, "", "", true));
        // The 36 in this list response is the code that finished and onResult are expected to
        // carry in the tests that use lists.
        on(BtsRequest.class, new FileListResponse(0, 36, List.of(new FileInfo(name, "", "", null)), 1, 2, true));
    }

    /**
     * Waits for fileFetched and pairs the name it got with the text of the file it wrote, so one
     * assertion checks both.
     */
    private List<String> fetched() throws Exception {
        Object[] got = calls.await("fileFetched");
        return List.of((String) got[0], Files.readString(((File) got[1]).toPath()));
    }

    /**
     * Unlike await, next takes whichever call was recorded next, so the scenario's first report
     * must be the one the caller expects.
     */
    private Object[] run(Scenario scenario) throws Exception {
        scenario.start();
        return calls.next();
    }

    @Test
    public void fetchesTheTechLogsAndWritesTheReport() throws Exception {
        // The name of a file holding this text; fileFetched must hand back exactly this text.
        String name = StandInBts.btsFile("syslog text");
        lists(name);
        scenarios.createTechLogScenario(tracker, listener, "/ram", "report.txt", true, List.of("syslog")).start();
        // The file list request asks for the one listed name and no other.
        assertArrayEquals(new String[] {name}, bts.next(FileListRequest.class).getNames());
        assertEquals(List.of(name, "syslog text"), fetched());
        assertEquals("report.txt", ((File) calls.await("reportWritten")[0]).getName());
        // The 36 comes from the FileListResponse bound in lists.
        assertArrayEquals(new Object[] {36}, calls.await("finished"));
    }

    private Object[] fetch() throws Exception {
        // The simple variant, here given false, is expected to fail; the arguments of failed are
        // returned.
        scenarios.createTechLogScenarioSimple(tracker, listener, "/ram", "r.txt", false).start();
        return calls.await("failed");
    }

    @Test
    public void fetchFailsOnRefusalFailedListAndSnapshot() throws Exception {
        lists("x");
        // Rebinding BtsRequest replaces the list from lists with an empty one carrying 37, the
        // code failed then reports.
        on(BtsRequest.class, new FileListResponse(0, 37, List.of(), 0, -1, true));
        assertArrayEquals(new Object[] {37}, fetch());
        // The scenario request itself is now refused with code 7, and failed reports that code
        // rather than the list's.
        on(CreateScenarioMessage5.class, new ErrorMessage(0, 7));
        assertArrayEquals(new Object[] {7}, fetch());
        // The same fetch in snapshot mode fails with 85, not with the refusal code 7 that is still
        // bound.
        assertArrayEquals(new Object[] {85}, snapshot(this::fetch));
    }

    /** The configuration of a parallel fetch of the file named. */
    private ScenarioConfig config(String name) {
        // Each ScenarioConfig getter named in the map returns its entry; any other method,
        // hashCode and toString included, gets null, which throws NullPointerException where the
        // return type is primitive. Map.of takes no null values, so every entry must be set.
        Map<String, Object> config = Map.of("getTracker", tracker, "getScenarioHandler", calls.of(ScenarioHandler.class),
                "getLogPath", "/ram", "getReportName", "r.txt", "getPendingNames", List.of(), "getFileNames", List.of(name),
                "getActive", false);
        return (ScenarioConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ScenarioConfig.class}, (p, m, a) -> config.get(m.getName()));
    }

    @Test
    public void parallelFetchTellsTheHandler() throws Exception {
        String name = StandInBts.btsFile("crash dump");
        lists(name);
        scenarios.createTechLogFileScenario2Simple(config(name)).start();
        // The parallel fetch puts the configured file names into the CreateScenarioMessage5 it
        // sends.
        assertEquals(List.of(name), bts.next(CreateScenarioMessage5.class).getFileNames());
        assertEquals(List.of(name, "crash dump"), fetched());
        // The handler, not the tracker, gets the final 36, through onResult.
        assertArrayEquals(new Object[] {36}, calls.await("onResult"));
    }

    @Test
    public void parallelFetchUnpacksAnArchiveOfFolders() throws Exception {
        // The archive is made in the BTS folder so that lists can name it by its bare file name.
        File archive = File.createTempFile("bts", ".zip", StandInBts.btsFolder());
        // Closing the zip at the end of the try block writes its central directory; the scenario
        // can read the archive only after that.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // A folder entry comes first, then a file in it; putNextEntry closes the previous
            // entry, so the text lands in logs/syslog.txt.
            zip.putNextEntry(new ZipEntry("logs/"));
            zip.putNextEntry(new ZipEntry("logs/syslog.txt"));
            zip.write("syslog text".getBytes());
        }
        lists(archive.getName());
        scenarios.createTechLogFileScenario2(config(archive.getName()), (n, i) -> false).start();
        Object[] got = calls.await("fileFetched");
        // The unpacked file keeps its folder: it sits in a folder named logs.
        assertEquals("logs", ((File) got[1]).getParentFile().getName());
        assertEquals("syslog text", Files.readString(((File) got[1]).toPath()));
        assertArrayEquals(new Object[] {36}, calls.await("onResult"));
    }

    private static ParamsResponse params(long id, long value) {
        // Each answer carries a single parameter, id to value, and the test binds one such answer
        // per request class.
        ParamsResponse params = StandInBts.build(() -> new ParamsResponse(0, StandInBts.node("params")));
        params.getParams().put(id, value);
        return params;
    }

    @Test
    public void readsAndSetsTheTechLogParameters() throws Exception {
        TechLogKind kind = calls.of(TechLogKind.class);
        on(GetParamsRequest.class, params(5, 9));
        on(SetParamsRequest.class, params(5, 10));
        // The read query gets the GetParamsRequest binding, 9; the query given values sends a
        // SetParamsRequest and reports that binding's 10.
        assertArrayEquals(new Object[] {"onParams", Map.of(5L, 9L)}, run(scenarios.createTechLogQuery(kind, "trace")));
        assertArrayEquals(new Object[] {"onParams", Map.of(5L, 10L)},
                run(scenarios.createTechLogQuery(kind, "trace", 3, Map.of(5L, 10L))));
        SetParamsRequest set = bts.next(SetParamsRequest.class);
        // The request is named after the number 3, not after "trace", and its first parameter
        // carries the value 10.
        assertEquals(List.of("3", 10L), List.of(set.getName(), set.getParams().get(0).getValue()));
        on(GetParamsRequest.class, new ErrorMessage(0, 4));
        assertArrayEquals(new Object[] {"onFailure", 4}, run(scenarios.createTechLogQuery(kind)));
        bts.connection.setOnline(false);
        // Offline, the query fails with 28; the snapshot case after it still runs offline and is
        // expected to give 85.
        assertArrayEquals(new Object[] {"onFailure", 28}, run(scenarios.createTechLogQuery(kind)));
        assertArrayEquals(new Object[] {"onFailure", 85}, snapshot(() -> run(scenarios.createTechLogQuery(kind))));
    }

    private static TechLogFileListMessage list(TechLogEntry... entries) {
        // Entries are copied into a mutable list; Collectors.toMap throws IllegalStateException on
        // a repeated file name, so the entries must have distinct names.
        return StandInBts.build(() -> new TechLogFileListMessage(0, StandInBts.node("files")),
                "entries", new ArrayList<>(List.of(entries)), "codesByName",
                Stream.of(entries).collect(Collectors.toMap(TechLogEntry::getFileName, TechLogEntry::getCode)));
    }

    @Test
    public void listsTheFilesOfTheStatesAsked() throws Exception {
        TechLogEntry ready = new TechLogEntry("a", 36);
        TechLogEntry failed = new TechLogEntry("b", 37);
        TechLogKind kind = calls.of(TechLogKind.class);
        on(CreateScenarioMessage2.class, list(ready, failed));
        // Given the ids [37], only the entry with code 37 is passed on; without ids, as below,
        // both are.
        assertArrayEquals(new Object[] {"onEntries", List.of(failed)},
                run(scenarios.createTechLogFileScenario4WithIds(kind, "em", List.of(37))));
        // The request carries the name given, em.
        assertEquals("em", bts.next(CreateScenarioMessage2.class).getName());
        assertArrayEquals(new Object[] {"onEntries", List.of(ready, failed)}, run(scenarios.createTechLogFileScenario4(kind, "em")));
    }

    @Test
    public void reportsWhetherTheListedFilesAreReady() throws Exception {
        TechLogRequest request = calls.of(TechLogRequest.class);
        TechLogEntry ready = new TechLogEntry("a", 36);
        // a file of the name that may be asked for again: a hidden text, blank in this copy
        TechLogEntry pending = new TechLogEntry("", 37);
        on(ScenarioCreateRequest.class, list(pending));
        // An entry with code 37 makes the scenario ask for a retry; one with 36, below, reports
        // the list ready.
        assertArrayEquals(new Object[] {"onFileListRetry", List.of(pending)},
                run(scenarios.createTechLogFileScenario(request, List.of(pending))));
        // The request sent lists exactly the entries passed in.
        assertEquals(List.of(pending), bts.next(ScenarioCreateRequest.class).getTechLogFiles());
        on(ScenarioCreateRequest.class, list(ready));
        assertArrayEquals(new Object[] {"onFileListReady", List.of(ready)},
                run(scenarios.createTechLogFileScenario(request, List.of(ready))));
        // The retry scenario takes no list and reports whatever the bound answer holds, here the
        // ready entry.
        assertArrayEquals(new Object[] {"onFileListReady", List.of(ready)}, run(scenarios.createTechLogRetryScenario(request)));
        on(ScenarioCreateRequest.class, new ErrorMessage(0, 5));
        assertArrayEquals(new Object[] {"onError", 5}, run(scenarios.createTechLogRetryScenario(request)));
        bts.connection.setOnline(false);
        assertArrayEquals(new Object[] {"onError", 28}, run(scenarios.createTechLogRetryScenario(request)));
        // In snapshot mode this scenario reports through onFailure, not through onError as it does
        // when offline.
        assertArrayEquals(new Object[] {"onFailure", 85},
                snapshot(() -> run(scenarios.createTechLogFileScenario(request, List.of()))));
    }

    @Test
    public void followsTheFilesTheBtsCollectsUntilStopped() throws Exception {
        TechLogFileEntry entry = new TechLogFileEntry("bts.log", 12.5);
        TechLogFilesMessage files = StandInBts.build(() -> new TechLogFilesMessage(0, StandInBts.node("files")));
        files.getTechLogFiles().add(entry);
        // Two answers to one request, in order: a ScenarioResponse whose result and progress are
        // given as text, then the files message. The scenario turns them into setResult 36,
        // setProgress 10 and setProgress with the entry list.
        on(CreateScenarioMessage.class, StandInBts.answer(ScenarioResponse.class, 0, "result", "36", "progress", "10"), files);
        Scenario scenario = scenarios.createTechLogFilesScenario(calls.of(TechLogFilesRequest.class));
        assertArrayEquals(new Object[] {"setResult", 36}, run(scenario));
        assertArrayEquals(new Object[] {"setProgress", 10}, calls.next());
        assertArrayEquals(new Object[] {"setProgress", List.of(entry)}, calls.next());
        // Stopping sends a StopScenarioMessage, which bts.next takes to check that it went out.
        scenario.stop();
        bts.next(StopScenarioMessage.class);
        // A timeout in place of the response ends a new scenario with setResult 68.
        on(CreateScenarioMessage.class, new TimeoutMessage(0));
        assertArrayEquals(new Object[] {"setResult", 68}, run(scenarios.createTechLogFilesScenario(calls.of(TechLogFilesRequest.class))));
    }
}
