/*
 * Checks that the antenna scenarios send the expected request fields to a StandInBts and turn its
 * answers into the right callback. A shared Calls recorder provides both the AntennaSetting
 * listener and the AntennaConfiguration callback, and each assertion takes the next recorded call.
 * The configs and settings lists let one loop try every scenario of a group against the same
 * answers, because the two groups report failures through different methods and codes. Further
 * tests cover snapshot mode and replacing the antenna file through a file transfer.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.coreasset.Calls;
import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.coreasset.message.AntennaAlignmentMessage;
import com.nokia.em.bts.coreasset.message.AntennaBooleanMessage;
import com.nokia.em.bts.coreasset.message.AntennaConfigMessage;
import com.nokia.em.bts.coreasset.message.AntennaMessage;
import com.nokia.em.bts.coreasset.message.AntennaRangeMessage;
import com.nokia.em.bts.coreasset.message.AntennaResultMessage;
import com.nokia.em.bts.coreasset.message.AntennaTypeMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetFlagMessage;
import com.nokia.em.bts.coreasset.message.FileUploadRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

public class AntennaScenarioTest {
    private final Calls calls = new Calls();
    private final AntennaSetting setting = calls.of(AntennaSetting.class);
    private final AntennaConfiguration config = calls.of(AntennaConfiguration.class);
    /** Scenarios of antenna 7 whose callback is told succeed() or fail(code). */
    private final List<Function<Scenario2, Scenario>> configs = List.of(
            s -> s.createAntennaAlignmentScenario(config, 7, 1.5f, new Byte[] {1}),
            s -> s.createAntennaRangeScenario(config, 7, 3),
            s -> s.createAntennaTiltScenario(config, 7, 1, 4f));
    /** Scenarios of antenna 7 whose listener is told notifyAntennaSet or notifyAntennaStatus. */
    private final List<Function<Scenario2, Scenario>> settings = List.of(
            s -> s.createAntennaScenario(setting, 7, 2.5f, 1.5f),
            s -> s.createAntennaBooleanScenario(setting, 7, true));

    /** Starts the scenario on a BTS that answers each request with the answers given (offline if none). */
    private Object[] run(Function<Scenario2, Scenario> make, BtsMessage... answers) throws InterruptedException {
        // One handler for every message type returns the same answers to each request, so a
        // scenario with several steps sees the whole list again at each step.
        StandInBts bts = StandInBts.open().on(BtsMessage.class, m -> List.of(answers));
        // With no answers the connection goes offline, which is how run(make) with no answers
        // exercises the code 28 path.
        bts.connection.setOnline(answers.length > 0);
        make.apply(bts.scenarios()).start();
        return calls.next();
    }

    @Test
    public void settingsReachTheBtsAndReportItsAnswer() throws Exception {
        // resultType is carried as the text "3" in the node, while the callback later receives it
        // as the number 3.
        AntennaResultMessage type = new AntennaResultMessage(0, StandInBts.node("r", "resultType", "3", "resultValue", "panel"));
        // Every request gets code 0 except the type query, whose more specific handler answers
        // with the result node alone.
        StandInBts bts = StandInBts.open().on(BtsMessage.class, m -> List.of(new ErrorMessage(0, 0)))
                .on(AntennaTypeMessage.class, m -> List.of(type));
        Scenario2 s = bts.scenarios();
        s.createAntennaScenario(setting, 7, 2.5f, 1.5f).start();
        AntennaMessage set = bts.next(AntennaMessage.class);
        assertEquals(7, set.getAntennaId());
        assertEquals(2.5f, set.getTilt(), 0);
        assertEquals(1.5f, set.getPower(), 0);
        assertArrayEquals(new Object[] {"notifyAntennaSet", 7}, calls.next());
        s.createAntennaBooleanScenario(setting, 8, true).start();
        assertTrue(bts.next(AntennaBooleanMessage.class).getValue());
        assertArrayEquals(new Object[] {"notifyAntennaSet", 8}, calls.next());
        s.createAntennaTypeScenario(setting, 9).start();
        // The type and value from the result node come first, followed by the antenna id 9 that
        // the scenario was created with.
        assertArrayEquals(new Object[] {"notifyAntennaType", 3, "panel", 9}, calls.next());

        Byte[] data = {1, 2};
        s.createAntennaAlignmentScenario(config, 7, 1.5f, data).start();
        AntennaAlignmentMessage align = bts.next(AntennaAlignmentMessage.class);
        assertEquals(1.5f, align.getFrequency(), 0);
        // assertSame proves that the data array reaches the message as the same object, not a
        // copy.
        assertSame(data, align.getData());
        assertArrayEquals(new Object[] {"succeed"}, calls.next());
        s.createAntennaAlignmentScenarioWithRange(config, 7, 1f, 2f).start();
        align = bts.next(AntennaAlignmentMessage.class);
        assertEquals(1f, align.getTilt(), 0);
        assertEquals(2f, align.getAzimuth(), 0);
        assertArrayEquals(new Object[] {"succeed"}, calls.next());
        s.createAntennaRangeScenario(config, 7, 3).start();
        assertEquals(3, bts.next(AntennaRangeMessage.class).getValue());
        assertArrayEquals(new Object[] {"succeed"}, calls.next());
        // The tilt scenario's fourth argument, 4f, is sent as the azimuth of the
        // AntennaConfigMessage.
        s.createAntennaTiltScenario(config, 7, 0, 4f).start();
        assertEquals(4f, bts.next(AntennaConfigMessage.class).getAzimuth(), 0);
        assertArrayEquals(new Object[] {"succeed"}, calls.next());
    }

    @Test
    public void failuresReachTheCallerWithTheirCode() throws Exception {
        for (Function<Scenario2, Scenario> make : configs) {
            assertArrayEquals(new Object[] {"fail", 12}, run(make, new ErrorMessage(0, 12)));
            // For this group a RejectMessage gives 68, whereas the settings group below reports
            // the same answer as 28.
            assertArrayEquals(new Object[] {"fail", 68}, run(make, new RejectMessage(0)));
            // No answers means offline, which both groups report as 28.
            assertArrayEquals(new Object[] {"fail", 28}, run(make));
        }
        for (Function<Scenario2, Scenario> make : settings) {
            assertArrayEquals(new Object[] {"notifyAntennaStatus", 12, 7}, run(make, new ErrorMessage(0, 12)));
            assertArrayEquals(new Object[] {"notifyAntennaStatus", 28, 7}, run(make, new RejectMessage(0)));
            assertArrayEquals(new Object[] {"notifyAntennaStatus", 28, 7}, run(make));
        }
        CoreAssetFlagMessage flag = new CoreAssetFlagMessage(0, StandInBts.node("flag"));
        // A CoreAssetFlagMessage answer makes the tilt scenario fail with 40.
        assertArrayEquals(new Object[] {"fail", 40}, run(configs.get(2), flag)); // tilt
        Function<Scenario2, Scenario> type = s -> s.createAntennaTypeScenario(setting, 7);
        assertArrayEquals(new Object[] {"notifyAntennaTypeStatus", 40, 7}, run(type, flag));
        // The type scenario does not pass the BTS code on: code 12 becomes 31.
        assertArrayEquals(new Object[] {"notifyAntennaTypeStatus", 31, 7}, run(type, new ErrorMessage(0, 12)));
        assertArrayEquals(new Object[] {"notifyAntennaTypeStatus", 28, 7}, run(type));
        AntennaResultMessage result = new AntennaResultMessage(0, StandInBts.node("r", "resultType", "3", "resultValue", "panel"));
        // Here the type query is answered by a code 0 acknowledgement followed by the result, and
        // only then is the type reported for antenna 7.
        assertArrayEquals(new Object[] {"notifyAntennaType", 3, "panel", 7}, run(type, new ErrorMessage(0, 0), result));
    }

    @Test
    public void snapshotModeRefusesSettings() throws Exception {
        // Snapshot mode turns even a code 0 answer into 85 for both groups; finally clears the
        // JVM-wide property so later tests run normally.
        System.setProperty("master.snapshot", "true");
        try {
            for (Function<Scenario2, Scenario> make : configs) {
                assertArrayEquals(new Object[] {"fail", 85}, run(make, new ErrorMessage(0, 0)));
            }
            for (Function<Scenario2, Scenario> make : settings) {
                assertArrayEquals(new Object[] {"notifyAntennaStatus", 85, 7}, run(make, new ErrorMessage(0, 0)));
            }
        } finally {
            System.clearProperty("master.snapshot");
        }
    }

    @Test
    public void antennaFileReplacesTheOneOnTheBts() throws Exception {
        // nanoTime makes the file name unique, so the fetched copy cannot collide with one left
        // behind by an earlier run.
        File file = new File(Files.createTempDirectory("antenna").toFile(), "antenna-" + System.nanoTime());
        Files.writeString(file.toPath(), "tilt 3");
        // The handler fetches the announced file into the BTS file system before acknowledging,
        // then answers with a CoreAssetConfigMessage carrying 36.
        StandInBts bts = StandInBts.open().on(FileUploadRequest.class, m -> {
            FileTransferSession.fetch(((FileUploadRequest) m).getFileInfo());
            return List.of(new ErrorMessage(0, 0), new CoreAssetConfigMessage(0, 36));
        });
        bts.scenarios().createAntennaFileScenario(calls.of(FileTransferListener2.class), file).start();
        assertTrue(bts.next(FileUploadRequest.class).isReplace());
        // await returns the arguments of the succeeded call, and the first of them is the uploaded
        // file's path.
        assertEquals(file.toString(), calls.await("succeeded")[0]);
        // The fetched copy lands under bts.filesystem, or under tmpdir/bts-filesystem when that
        // property is unset; it is deleted after the check so reruns start empty.
        File root = new File(System.getProperty("bts.filesystem", System.getProperty("java.io.tmpdir") + "/bts-filesystem"));
        File fetched = new File(root, file.getName());
        assertEquals("tilt 3", Files.readString(fetched.toPath()));
        fetched.delete();
    }
}
