/*
 * Tests the BTS test, measurement, file transfer, case list and initialisation scenarios made by
 * the Scenario2 factory. Each test registers the BTS's answers per request class, starts one
 * scenario, and then checks two things: the ordered calls recorded on a listener proxy from Calls,
 * and the requests the scenario sent, read back with bts.next. The shared helpers let a test
 * answer a request and then cut the scenario's next wait short, wait until the library's worker
 * threads have ended, read the local file a listener was handed, and set up a BTS that accepts
 * leaving the test level. The BTS that takes every initialisation step is built on top of that
 * last one.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static com.nokia.em.bts.coreasset.StandInBts.answer;
import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.BtsConfigEntry;
import com.nokia.em.bts.coreasset.message.BtsInfo;
import com.nokia.em.bts.coreasset.message.BtsTestListMessage;
import com.nokia.em.bts.coreasset.message.CodeConstants;
import com.nokia.em.bts.coreasset.message.CoreAssetFileTransferMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.ExecuteMessage;
import com.nokia.em.bts.coreasset.message.FileReadyMessage;
import com.nokia.em.bts.coreasset.message.FileTransferRequest2;
import com.nokia.em.bts.coreasset.message.GetParamsRequest;
import com.nokia.em.bts.coreasset.message.OMFTMessage;
import com.nokia.em.bts.coreasset.message.ParamsResponse;
import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.message.SetParamsRequest;
import com.nokia.em.bts.coreasset.message.SetTestLevelRequest;
import com.nokia.em.bts.coreasset.message.SetTestLevelResponse;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.IntFunction;

import org.junit.Test;
import org.w3c.dom.Node;

public class BtsTestScenarioTest {

    /**
     * Builds a FileReadyMessage answer whose result field is the given number as text. Every test
     * that expects the scenario to go on answers with 34, and any other value drives the failure
     * paths.
     */
    static BtsMessage ready(int id, int result) {
        return answer(FileReadyMessage.class, id, "result", "" + result);
    }

    /** Answers a request with the answers made of its scenario id; the scenario's next wait then ends with none. */
    @SafeVarargs
    static Function<BtsMessage, List<BtsMessage>> thenNone(StandInBts bts, IntFunction<BtsMessage>... answers) {
        // The handler returns no direct reply. Instead it pushes its answers through the
        // connection in order and then interrupts the scenario, so the scenario's following wait
        // ends with nothing. BtsFlagScenarioTest uses it too.
        return m -> {
            for (IntFunction<BtsMessage> answer : answers) {
                bts.connection.answer(m.getScenarioId(), answer.apply(m.getScenarioId()));
            }
            bts.connection.interruptScenario(m.getScenarioId());
            return List.of();
        };
    }

    /** Waits for the library's threads of the task named (their names end so) to end. */
    static void ended(String task) throws InterruptedException {
        // Checks first and sleeps afterwards, every 10 ms for up to 500 rounds. A thread counts as
        // belonging to the task when its name ends with the given text.
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().endsWith(task))) {
                return;
            }
        }
        throw new AssertionError(task + " does not end");
    }

    /** The text of the local file the listener's call of the method named hands over. */
    static String file(Calls calls, String method) throws Exception {
        // The first argument of the awaited call must be a File, and its text is read and
        // returned.
        return Files.readString(((File) calls.await(method)[0]).toPath());
    }

    /** The BTS leaves the test level and takes the parameters given (state 36). */
    static StandInBts restoring() {
        // The level change is answered with status 36 and the parameter change with a StateMessage
        // of code 36. Tests that end by restoring the level and parameter rely on both answers.
        return StandInBts.open()
                .on(SetTestLevelRequest.class, m -> List.of(answer(SetTestLevelResponse.class, m.getScenarioId(), "status", "36")))
                .on(SetParamsRequest.class, m -> List.of(StandInBts.build(
                        () -> new StateMessage(m.getScenarioId(), StandInBts.node("state")), "code", 36)));
    }

    @Test
    public void testRunReportsProgressAndStateAndFetchesTheResultFile() throws Exception {
        String file = StandInBts.btsFile("test result");
        // A FileInfo is set on ScenarioFiles before every scenario that fetches a file.
        ScenarioFiles.setFileInfo(new FileInfo());
        StandInBts bts = StandInBts.open()
                .on(FileTransferRequest2.class, m -> List.of(new CoreAssetFileTransferMessage(m.getScenarioId(), 34)));
        // The creation is answered with ready 34, progress 40 and BtsInfo result 3, in that order.
        // These arrive as start, reportProgress 40 and setState 3. After that the file is
        // requested with type 5, the value passed to the factory.
        Calls calls = bts.start(BtsTestCallback.class, CreateScenarioMessage2.class,
                (s, l) -> s.createBtsTestScenarioVectorFirst(l, new Vector(), 2, file, 5, 60000, "calls"), id -> ready(id, 34),
                id -> answer(ProgressMessage.class, id, "progress", "40"), id -> answer(BtsInfo.class, id, "result", "3"));
        assertArrayEquals(new Object[] {"start"}, calls.next());
        assertArrayEquals(new Object[] {"reportProgress", 40}, calls.next());
        assertArrayEquals(new Object[] {"setState", 3}, calls.next());
        assertEquals(5, bts.next(FileTransferRequest2.class).getFileType());
        assertEquals("test result", file(calls, "addFile"));
    }

    @Test
    public void scenarioRunsItsTestAndReportsTheResult() throws Exception {
        StandInBts bts = StandInBts.open().on(ExecuteMessage.class, m -> List.of(new ResultCodeMessage(m.getScenarioId(), 39)));
        Calls calls = bts.start(BtsTestCallback.class, CreateScenarioMessage2.class,
                (s, l) -> s.createBtsScenario(l, 31, 0, 0, 0L, 0L), id -> ready(id, 34));
        // The scenario first reports state 1 for test 31 and an empty text. Once the
        // ExecuteMessage is answered with result code 39, setState 31, 2 follows.
        assertArrayEquals(new Object[] {"setScenarioState", "", 31, 1}, calls.next());
        assertArrayEquals(new Object[] {"setState", 31, 2}, calls.next());
    }

    @Test
    public void measurementGoesToTheParamsUntilStopped() throws Exception {
        // The creation's CoreAssetMessage2 values come back in the start call. The ints arrive
        // widened to long (10 becomes 10L), and -1 comes after the test number 41. The cancel and
        // the result request are answered separately.
        StandInBts bts = StandInBts.open().on(CreateScenarioMessage2.class, m -> List.of(ready(m.getScenarioId(), 34),
                new CoreAssetMessage2(m.getScenarioId(), 1.5f, 2.5f, true, true, 10, 20, 30, 40, 50)))
                .on(ScenarioCancelMessage.class, m -> List.of(new CoreAssetMessage2(m.getScenarioId(), 0, 0, false, false, 0, 0, 0, 0, 0)))
                .on(CodeConstants.class, m -> List.of(new ResultCodeMessage(m.getScenarioId(), 39)));
        Calls calls = new Calls();
        Scenario s = bts.scenarios().createScenarioRunner(calls.of(BtsTestCallback.class), calls.of(BtsTestParams.class),
                41, 0, 0, 0L, 0);
        s.start();
        assertArrayEquals(new Object[] {"report", "", 41, 1}, calls.next());
        assertArrayEquals(new Object[] {"start", 41, -1, 1.5f, 2.5f, true, 10L, 20L, 30L, 40L, 50L}, calls.next());
        s.stop();
        Object[] first = calls.next(), second = calls.next();
        // the cancel's reply and the result code come from two threads, in either order
        assertArrayEquals(new Object[] {"stop", 41}, first[0].equals("stop") ? first : second);
        assertArrayEquals(new Object[] {"report", 41, 2}, first[0].equals("stop") ? second : first);
    }

    @Test
    public void starterRunsTheTestAndFetchesItsResultFile() throws Exception {
        String file = StandInBts.btsFile("runner result");
        ScenarioFiles.setFileInfo(new FileInfo());
        StandInBts bts = StandInBts.open()
                .on(FileTransferRequest2.class, m -> List.of(new CoreAssetFileTransferMessage(m.getScenarioId(), 34)));
        // The runner gets a new scenario id from the connection. The starter reports the same kind
        // of answers as the test scenario does, but under other method names: setProgress,
        // setStatus and setFile.
        Calls calls = bts.start(BtsTestCallback.class, CreateScenarioMessage2.class, (s, l) -> s.createBtsTestStarter(l,
                new BtsTestRunner(bts.connection, l, bts.connection.createScenario(), file, 60000, 3)), id -> ready(id, 34),
                id -> answer(ProgressMessage.class, id, "progress", "60"), id -> answer(BtsInfo.class, id, "result", "2"));
        assertArrayEquals(new Object[] {"start"}, calls.next());
        assertArrayEquals(new Object[] {"setProgress", 60}, calls.next());
        assertArrayEquals(new Object[] {"setStatus", 2}, calls.next());
        assertEquals("runner result", file(calls, "setFile"));
    }

    @Test
    public void testCasesOfTheBtsAreHandedOver() throws Exception {
        // The BtsTestListMessage answer arrives in setTests as a Vector, and its first element is
        // a BtsTest carrying the case's name, id and enabled flag.
        BtsTest test = (BtsTest) ((Vector) StandInBts.hear(BtsCaseData.class, CreateScenarioMessage2.class,
                (s, l) -> s.createBtsCaseScenario(l), id -> new BtsTestListMessage(id, "case", 7, true)).await("setTests")[0])
                .firstElement();
        assertEquals(List.of("case", 7, true), List.of(test.getName(), test.getScenarioId(), test.isEnabled()));
    }

    @Test
    public void testRunRetriesFailedStepsTwiceAndRestoresTheTestLevel() throws Exception {
        AtomicInteger resent = new AtomicInteger();
        // Counts the CodeConstants requests. Each one is answered with result code 39, and only
        // the second also gets the BtsInfo result 1, so the test result arrives only after two
        // resends.
        StandInBts bts = restoring().on(CodeConstants.class, m -> {
            List<BtsMessage> a = new ArrayList<>(List.of(new ResultCodeMessage(m.getScenarioId(), 39)));
            if (resent.incrementAndGet() == 2) {
                a.add(answer(BtsInfo.class, m.getScenarioId(), "result", "1"));
            }
            return a;
        });
        // The creation answers give one progress step, 2 of 5, and an error code of 39. Together
        // with the resends they produce the sequence checked below.
        Calls calls = bts.start(BtsTestListener.class, CreateScenarioMessage2.class, (s, l) -> s.createScenarioTest(l, 77L, "run"),
                id -> ready(id, 34), id -> answer(BtsConfigEntry.class, id, "current", "2", "total", "5"),
                id -> new ResultCodeMessage(id, 39));
        for (Object[] call : new Object[][] {{"onResetStarted"}, {"onTestStarted"}, {"onProgress", 2, 5},
                {"onTestError", 39}, {"onTestResult", 1}, {"onTestCompleted"}}) {
            assertArrayEquals(call, calls.next());
        }
        assertEquals(2, resent.get());
        // Once the run is completed the level is set back to OFF, and the 77 passed to
        // createScenarioTest is sent as the parameter value.
        assertEquals("OFF", bts.next(SetTestLevelRequest.class).getLevel());
        assertEquals(77L, bts.next(SetParamsRequest.class).getParams().get(0).getValue());
    }

    @Test
    public void namedFileIsFetchedFromTheBts() throws Exception {
        String file = StandInBts.btsFile("bts test file");
        ScenarioFiles.setFileInfo(new FileInfo());
        // The transfer with file type 6 is answered with 34, and fileReceived must hand over a
        // local file with the BTS file's text.
        assertEquals("bts test file", file(StandInBts.hear(BtsTestParams.class, FileTransferRequest2.class,
                (s, l) -> s.createBtsFileTransferScenario(l, file, 6), id -> new CoreAssetFileTransferMessage(id, 34)),
                "fileReceived"));
    }

    /** The last argument of the first call of the method named, the BTS answering the scenario's creation as given. */
    @SafeVarargs
    private static <L> Object code(Class<L> listener, String method, BiFunction<Scenario2, L, Scenario> make,
            IntFunction<BtsMessage>... answers) throws InterruptedException {
        Object[] args = StandInBts.hear(listener, CreateScenarioMessage2.class, make, answers).await(method);
        return args[args.length - 1];
    }

    @SafeVarargs
    private static Object transfer(String file, IntFunction<BtsMessage>... answers) throws InterruptedException {
        return StandInBts.hear(BtsTestParams.class, FileTransferRequest2.class,
                (s, l) -> s.createBtsFileTransferScenario(l, file, 1), answers).await("setState")[0];
    }

    @Test
    public void refusalsAndMissingAnswersAreReported() throws Exception {
        // Each line pairs a factory with the BTS's answer and the code reported. For the test
        // vector, ready 27 reports 4 and snapshot mode reports 85. For the scenario, ready 58
        // reports 10, an ErrorMessage2 reports 68 and no answer reports 28. For the command, ready
        // 105 reports 15. For the starter, 27 passes through unchanged.
        BiFunction<Scenario2, BtsTestCallback, Scenario> test = (s, l) -> s.createBtsTestScenarioVector(l, 1, new Vector(),
                false, "f", 1, 60000, "t");
        assertEquals(4, code(BtsTestCallback.class, "report", test, id -> ready(id, 27)));
        assertEquals(85, snapshot(() -> code(BtsTestCallback.class, "report", test)));
        BiFunction<Scenario2, BtsTestCallback, Scenario> scenario = (s, l) -> s.createBtsScenario(l, 32, 0, 0, 0L, 0L);
        assertEquals(10, code(BtsTestCallback.class, "setScenarioState", scenario, id -> ready(id, 58)));
        assertEquals(68, code(BtsTestCallback.class, "setScenarioState", scenario, ErrorMessage2::new));
        assertEquals(28, code(BtsTestCallback.class, "setFailure", scenario));
        BiFunction<Scenario2, BtsTestCallback, Scenario> command = (s, l) -> s.createScenarioRunner(l, null, 42, 0, 0, 0L, 0);
        assertEquals(15, code(BtsTestCallback.class, "report", command, id -> ready(id, 105)));
        assertEquals(28, code(BtsTestCallback.class, "report", command));
        BiFunction<Scenario2, BtsTestCallback, Scenario> starter = (s, l) -> s.createBtsTestStarter(l,
                new BtsTestRunner(null, l, -7, "t", 0, 0));
        assertEquals(27, code(BtsTestCallback.class, "report", starter, id -> ready(id, 27)));
        assertEquals(28, code(BtsTestCallback.class, "report", starter));
        assertEquals(28, code(BtsCaseData.class, "setStatus", (s, l) -> s.createBtsCaseScenario(l)));
        assertEquals(28, code(BtsTestListener.class, "onError", (s, l) -> s.createScenarioTest(l, 1L, "run")));
        // For the transfer, answer 41 gives state 5, a file that does not exist gives 7, and no
        // answer gives -1.
        ScenarioFiles.setFileInfo(new FileInfo());
        assertEquals(5, transfer("f", id -> new CoreAssetFileTransferMessage(id, 41)));
        assertEquals(7, transfer("no such file", id -> new CoreAssetFileTransferMessage(id, 34)));
        assertEquals(-1, transfer("f"));
    }

    @Test
    public void scenariosEndWhenTheBtsFallsSilent() throws Exception {
        StandInBts bts = StandInBts.open();
        // The ExecuteMessage is answered only by an interruption. The scenario must still report
        // state 1 for test 33, and the ".SenderThread" threads must end.
        bts.on(ExecuteMessage.class, thenNone(bts));
        assertArrayEquals(new Object[] {33, 1}, bts.start(BtsTestCallback.class, CreateScenarioMessage2.class,
                (s, l) -> s.createBtsScenario(l, 33, 0, 0, 0L, 0L), id -> ready(id, 34)).await("setState"));
        ended(".SenderThread");

        bts = StandInBts.open();
        // The creation gets ready 34 and then an interruption. After start is reported, the
        // runner's threads must end rather than keep waiting.
        bts.on(CreateScenarioMessage2.class, thenNone(bts, id -> ready(id, 34)));
        Calls calls = new Calls();
        bts.scenarios().createBtsTestScenarioVectorFirst(calls.of(BtsTestCallback.class), new Vector(), 2, "f", 5,
                60000, "calls").start();
        calls.await("start");
        ended("BtsTestScenario$Runner");

        StandInBts test = restoring();
        test.on(CreateScenarioMessage2.class, thenNone(test, id -> ready(id, 34)));
        calls = new Calls();
        BtsTestListener listener = calls.of(BtsTestListener.class);
        test.scenarios().createScenarioTest(listener, 77L, "run").start();
        // The interrupted run reports onError 28. The test then calls onTestStopped itself, so
        // when the next recorded call is that marker it proves no onTestCompleted was recorded in
        // between.
        assertArrayEquals(new Object[] {28}, calls.await("onError"));
        ended("BtsDelayScenario$ExecutionThread");
        listener.onTestStopped(); // marks the end of what the run reported: no completion
        assertArrayEquals(new Object[] {"onTestStopped"}, calls.next());

        StandInBts starter = StandInBts.open().on(CreateScenarioMessage2.class, m -> List.of(ready(m.getScenarioId(), 34)));
        // The OMFTMessage is answered only by an interruption, so sendAndWait must come back with
        // false within 5 seconds instead of blocking.
        starter.on(OMFTMessage.class, thenNone(starter));
        calls = new Calls();
        BtsTestCallback callback = calls.of(BtsTestCallback.class);
        BtsTestRunner runner = new BtsTestRunner(starter.connection, callback, starter.connection.createScenario(), "f",
                60000, 3);
        starter.scenarios().createBtsTestStarter(callback, runner).start();
        calls.await("start");
        assertFalse(CompletableFuture.supplyAsync(() -> runner.sendAndWait("x")).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void withoutAConnectionTheStopIsRefusedAndTheTransferEndsCleanly() throws Exception {
        Calls calls = new Calls();
        // ScenarioFiles is given a null connection. Both stops are refused, each start of the
        // transfer reports -1, and the transfer's thread ends in between, so the same transfer can
        // be started a second time.
        Scenario2 none = new ScenarioFiles(null);
        assertFalse(none.createBtsTestScenarioVector(calls.of(BtsTestCallback.class), 1, new Vector(), false, "f", 1,
                60000, "t").stop());
        Scenario transfer = none.createBtsFileTransferScenario(calls.of(BtsTestParams.class), "f", 1);
        assertFalse(transfer.stop());
        transfer.start();
        assertArrayEquals(new Object[] {"setState", -1}, calls.next());
        ended(".BtsFileTransferTask");
        transfer.start();
        assertArrayEquals(new Object[] {"setState", -1}, calls.next());
    }


    /** A BTS that takes each step of the initialisation; the test's parameter (427) it names as given is 9. */
    private static StandInBts bts(String paramId) {
        // Builds a params answer holding one param with the given id and value 9. The reset gets
        // statuses 52 and then 51, and the configuration is accepted with 0. With any id other
        // than 427 the initialisation reports 28.
        return restoring().on(GetParamsRequest.class, m -> {
            Node params = StandInBts.node("params", "param", "");
            params.getFirstChild().appendChild(params.getOwnerDocument().createElement("id")).setTextContent(paramId);
            params.getFirstChild().appendChild(params.getOwnerDocument().createElement("value")).setTextContent("9");
            return List.of(answer(ParamsResponse.class, m.getScenarioId(), params));
        }).on(ResetRequest.class, m -> List.of(BtsFlagScenarioTest.status(m.getScenarioId(), 52),
                BtsFlagScenarioTest.status(m.getScenarioId(), 51)))
                .on(ScenarioConfigMessage.class, m -> List.of(new ErrorMessage(m.getScenarioId(), 0)));
    }

    private static Calls init(StandInBts bts) {
        Calls calls = new Calls();
        // Starts the HIGH initialisation labelled "lbl" and returns its Calls without waiting for
        // any of them.
        bts.scenarios().createBtsInitScenario(calls.of(BtsTestListener.class), TestContext.InitType.HIGH, "lbl").start();
        return calls;
    }

    @Test
    public void initialisationSetsTheLevelAndItsParameterThenResets() throws Exception {
        StandInBts bts = bts("427");
        Calls calls = init(bts);
        // The expected order is: the HIGH level, then HIGH's parameter value, then beginInit,
        // endInit and beginReset, then the reset request, and finally an enabled configuration.
        assertEquals("HIGH", bts.next(SetTestLevelRequest.class).getLevel());
        assertEquals(TestContext.InitType.HIGH.getParamValue(), bts.next(SetParamsRequest.class).getParams().get(0).getValue());
        for (String call : new String[] {"beginInit", "endInit", "beginReset"}) {
            assertArrayEquals(new Object[] {call}, calls.next());
        }
        bts.next(ResetRequest.class);
        assertEquals(Boolean.TRUE, bts.next(ScenarioConfigMessage.class).getEnabled());
    }

    @Test
    public void refusedResetIsReportedAndTheTestParameterRestored() throws Exception {
        // Refusing the configuration with 12 is reported as the reset status. After that the level
        // goes back to OFF and the parameter goes back to 9, the value the GetParams answer gave.
        StandInBts bts = bts("427").on(ScenarioConfigMessage.class, m -> List.of(new ErrorMessage(m.getScenarioId(), 12)));
        assertArrayEquals(new Object[] {12}, init(bts).await("setResetStatus"));
        bts.next(ScenarioConfigMessage.class);
        assertEquals("OFF", bts.next(SetTestLevelRequest.class).getLevel());
        assertEquals(9L, bts.next(SetParamsRequest.class).getParams().get(0).getValue());
    }

    @Test
    public void failedStepsAreReported() throws Exception {
        // A level change answered with status 5 reports 37, and a parameter id other than 427
        // reports 28. A parameter change answered with code 5 reports 37. A reset answered by
        // ErrorMessage2 reports 68, and a reset that is interrupted after status 52 reports 28.
        assertEquals(37, init(bts("427").on(SetTestLevelRequest.class, m -> List.of(
                answer(SetTestLevelResponse.class, m.getScenarioId(), "status", "5")))).await("setStatus")[0]);
        assertEquals(28, init(bts("1")).await("setStatus")[0]);
        assertEquals(37, init(bts("427").on(SetParamsRequest.class, m -> List.of(StandInBts.build(
                () -> new StateMessage(m.getScenarioId(), StandInBts.node("state")), "code", 5)))).await("setStatus")[0]);
        StandInBts bts = bts("427").on(ResetRequest.class, m -> List.of(new ErrorMessage2(m.getScenarioId())));
        assertEquals(68, init(bts).await("setResetStatus")[0]);
        // Both a reset request and a parameter request must have been sent for the failed reset.
        bts.next(ResetRequest.class);
        bts.next(SetParamsRequest.class);
        StandInBts silent = bts("427");
        silent.on(ResetRequest.class, thenNone(silent, id -> BtsFlagScenarioTest.status(id, 52)));
        assertEquals(28, init(silent).await("setResetStatus")[0]);
    }
}
