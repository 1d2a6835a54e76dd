/*
 * Tests the cabinet test scenario. The creation is answered with a file-ready node naming a BTS
 * file path. The scenario then asks for that file through a FileListRequest. The report, result
 * code and BtsInfo answers to that request become the item, result and finish calls on the
 * CabinetTestListener. Failures are checked for a refused creation, a missing file, no answer,
 * snapshot mode and a stop before any answer.
 */
package com.nokia.em.bts.coreasset.scenario.cabinettests;

import static com.nokia.em.bts.coreasset.StandInBts.answer;
import static com.nokia.em.bts.coreasset.StandInBts.snapshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.BtsInfo;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileReadyMessage;
import com.nokia.em.bts.coreasset.message.ReportMessage;
import com.nokia.em.bts.coreasset.message.ResultCodeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListRequest;

import java.util.List;
import java.util.function.IntFunction;

import org.junit.Test;
import org.w3c.dom.Node;

public class CabinetTestScenarioTest {

    /** An answer node whose last child holds the child elements given. */
    private static Node nested(String[] names, String... inner) {
        Node node = StandInBts.node("answer", names);
        for (int i = 0; i < inner.length; i += 2) {
            node.getLastChild().appendChild(node.getOwnerDocument().createElement(inner[i])).setTextContent(inner[i + 1]);
        }
        return node;
    }

    /** The BTS has the test's item file ready, of type 5, at the path given. */
    private static IntFunction<BtsMessage> ready(String file) {
        // The answer carries result 34, file type 5 and the path, and the tests expect 5 to come
        // back as 5L in onTestStarted.
        return id -> answer(FileReadyMessage.class, id, nested(new String[] {"result", "34", "fileType", "5", "fileInfo", ""},
                "path", file));
    }

    @SafeVarargs
    private static Calls cabinetTest(StandInBts bts, IntFunction<BtsMessage>... answers) {
        return bts.start(CabinetTestListener.class, CreateScenarioMessage2.class,
                (s, l) -> s.createCabinetTestScenario(l, 0, true, 1, 2, 3, 4, 5, 6, 7), answers);
    }

    @Test
    public void cabinetTestReportsItsItemsAndResult() throws Exception {
        String file = StandInBts.btsFile("<items/>");
        // The FileListRequest is answered with one item, result code 40 and BtsInfo result 3. The
        // reset text "2" is expected back as the integer 2 on the TestItem.
        StandInBts bts = StandInBts.open().on(FileListRequest.class, m -> List.of(answer(ReportMessage.class, m.getScenarioId(),
                nested(new String[] {"item", ""}, "mcc", "244", "mnc", "5", "petype", "pa", "reset", "2")),
                new ResultCodeMessage(m.getScenarioId(), 40), answer(BtsInfo.class, m.getScenarioId(), "result", "3")));
        Calls calls = cabinetTest(bts, ready(file));
        assertArrayEquals(new Object[] {"onTestStarted", 5L, List.of()}, calls.next());
        // The name requested is the same path the ready answer gave.
        assertEquals(file, bts.next(FileListRequest.class).getNames()[0]);
        TestItem item = (TestItem) calls.next()[1];
        assertEquals(List.of("244", "5", "pa", 2), List.of(item.getMcc(), item.getMnc(), item.getPetype(), item.getReset()));
        assertArrayEquals(new Object[] {"onResultCode", 40}, calls.next());
        assertArrayEquals(new Object[] {"onTestFinished", 3}, calls.next());
    }

    @Test
    public void failedTestIsReported() throws Exception {
        // Ready 27 passes through as is, a path with no file gives 81, no answer gives 28 and
        // snapshot mode gives 85.
        assertEquals(27, error(id -> answer(FileReadyMessage.class, id, "result", "27")));
        assertEquals(81, error(ready("no such file")));
        assertEquals(28, error());
        assertEquals(85, snapshot(() -> error()));
        StandInBts bts = StandInBts.open();
        Calls calls = new Calls();
        Scenario s = bts.scenarios().createCabinetTestScenario(calls.of(CabinetTestListener.class), 0, true, 1, 2, 3, 4, 5, 6, 7);
        s.start();
        // Stopping after the creation request has been sent, but before any answer, reports
        // onError 62.
        bts.next(CreateScenarioMessage2.class);
        s.stop();
        assertArrayEquals(new Object[] {"onError", 62}, calls.next());
    }

    @SafeVarargs
    private static Object error(IntFunction<BtsMessage>... answers) throws InterruptedException {
        return cabinetTest(StandInBts.open(), answers).await("onError")[0];
    }
}
