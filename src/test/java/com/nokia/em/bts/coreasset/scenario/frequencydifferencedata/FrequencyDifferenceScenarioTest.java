/*
 * Exercises the frequency difference scenario, loader and export against a StandInBts that replies
 * to ScenarioStartMessage. A start is accepted with an ErrorMessage of code 0 and followed by a
 * FileTransferListMessage. The listed files are fetched to local files and handed to the callback,
 * and the export later copies them into a snapshot folder.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import static com.nokia.em.bts.coreasset.StandInBts.build;
import static com.nokia.em.bts.coreasset.StandInBts.node;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.FileTransferListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotWriter;
import com.nokia.em.poseidon.services.snapshot.context.SavingContext;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

import org.junit.Test;

public class FrequencyDifferenceScenarioTest {

    /**
     * Wraps one FileInfo per path, with its other fields empty, as the entries of a list message
     * for the given scenario id.
     */
    private static BtsMessage files(int id, String... paths) {
        List<FileInfo> entries = new ArrayList<>();
        for (String path : paths) {
            entries.add(new FileInfo(path, "", "", null));
        }
        return build(() -> new FileTransferListMessage(id, node("list")), "entries", entries);
    }

    @Test
    public void scenarioFetchesTheBtsFilesForTheSource() throws Exception {
        String name = StandInBts.btsFile("<fdd/>");
        // Both replies answer the one start message, acceptance first and the list second, and
        // each carries the scenario id of the request.
        StandInBts bts = StandInBts.open().on(ScenarioStartMessage.class,
                m -> List.of(new ErrorMessage(m.getScenarioId(), 0), files(m.getScenarioId(), name)));
        Calls calls = new Calls();
        // The callback and source both record into the same Calls, so their invocations share one
        // ordered stream. The third argument is null.
        bts.scenarios().createFrequencyDifferenceScenario(() -> "", calls.of(FrequencyDifferenceSpec.FrequencyDifferenceCallback.class),
                null, calls.of(FrequencyDifferenceSpec.FrequencyDifferenceSource.class)).start();
        assertArrayEquals(new Object[] {"started"}, calls.next());
        // entriesReceived is awaited instead of taken with next, since other calls may come first;
        // here its array argument is empty.
        assertEquals(0, ((Object[]) calls.await("entriesReceived")[0]).length);
        // The map goes from each local copy to its BTS file name, and its one entry holds the
        // fetched content.
        Map.Entry<File, String> file = ((Map<File, String>) calls.await("filesReceived")[0]).entrySet().iterator().next();
        assertEquals(name, file.getValue());
        assertEquals("<fdd/>", Files.readString(file.getKey().toPath()));
        assertArrayEquals(new String[] {name}, bts.next(FileListRequest.class).getNames());
    }

    @SafeVarargs
    private static Calls load(IntFunction<BtsMessage>... answers) {
        return StandInBts.hear(FrequencyDifferenceSettings.class, ScenarioStartMessage.class,
                (s, l) -> s.createFrequencyDifferenceLoader(l), answers);
    }

    @Test
    public void scenarioStopsWithTheReason() throws Exception {
        // Each failure stops the loader with its own reason. An ErrorMessage with code 4 gives 5,
        // ErrorMessage2 gives 6, no answer gives 2, and a listed file that cannot be fetched gives
        // 3.
        assertArrayEquals(new Object[] {"stopped", 5}, load(id -> new ErrorMessage(id, 4, "", "module", false)).next());
        assertArrayEquals(new Object[] {"stopped", 6}, load(ErrorMessage2::new).next());
        assertArrayEquals(new Object[] {"stopped", 2}, load().next());
        assertArrayEquals(new Object[] {3}, load(id -> files(id, "missing")).await("stopped"));
    }

    @Test
    public void exportSavesTheFetchedFilesInTheNextSnapshot() throws Exception {
        String name = StandInBts.btsFile("<fdd/>");
        String second = StandInBts.btsFile("<fdd2/>");
        StandInBts.hear(FrequencyDifferenceInput.class, ScenarioStartMessage.class, (s, l) -> s.createFrequencyDifferenceExport(l),
                id -> new ErrorMessage(id, 0), id -> files(id, name, second)).await("entriesReceived");
        FrequencyDifferenceExport export = null;
        // Polls the runtime's snapshot listeners up to 100 times, 20 ms apart, until an export
        // appears. If none does within about two seconds, export stays null and the detach call
        // below fails the test.
        for (int i = 0; export == null && i < 100; i++, Thread.sleep(20)) {
            for (SnapshotListener listener : MasterRuntime.getSnapshotListeners()) {
                export = listener instanceof FrequencyDifferenceExport ? (FrequencyDifferenceExport) listener : export;
            }
        }
        export.detach();
        File dir = Files.createTempDirectory("snapshot").toFile();
        Calls writer = new Calls();
        // Saving runs with AVAILABLE_DATA and signals completion through taskFinished, which is
        // awaited before the files are read.
        export.save(dir.getPath(), SavingContext.AVAILABLE_DATA, writer.of(SnapshotWriter.class));
        writer.await("taskFinished");
        assertEquals("<fdd/>", Files.readString(new File(dir, "master/" + name).toPath()));
        assertEquals("<fdd2/>", Files.readString(new File(dir, "master/" + second).toPath()));
        // snapshot mode: the data comes from the snapshot's folder
        new File(dir, "master/master").mkdirs();
        // Points the loader at the snapshot folder. The property is cleared in finally so later
        // tests do not inherit it.
        System.setProperty("master.server.url", dir.toURI().toString());
        try {
            assertEquals("entriesReceived", StandInBts.snapshot(() -> load().next()[0]));
        } finally {
            System.clearProperty("master.server.url");
        }
    }
}
