/*
 * Tests the BTS info scenario. The read helper builds it with a target path, scripts the BTS
 * replies and returns the first callback. The flag, text and transfer file of the
 * GetBtsInfoDataMessage reply decide between onInfoData and onFailure.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import static com.nokia.em.bts.coreasset.StandInBts.build;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.StandInBts;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.io.File;
import java.nio.file.Files;
import java.util.function.IntFunction;

import org.junit.Test;

public class BtsInfoScenarioTest {

    /**
     * Builds a reply with the text "BTS 7 info". Flag false, or a file name not made through
     * btsFile, turns the result into a failure.
     */
    private static BtsMessage info(int id, boolean flag, String file) {
        return build(() -> new GetBtsInfoDataMessage(id, StandInBts.node("info")),
                "hasFlag", flag, "nodeText", "BTS 7 info", "transferInfo", new FileInfo(file, "", "", null));
    }

    @SafeVarargs
    private static Object[] read(String target, IntFunction<BtsMessage>... answers) throws InterruptedException {
        // The request class is written in full because the unqualified BtsInfoRequest is this
        // package's type. It is implemented anonymously here to give the BTS target and the path.
        return StandInBts.hear(BtsInfoCallback.class, com.nokia.em.bts.rp.master.message.BtsInfoRequest.class,
                (s, l) -> s.createBtsInfoScenario(new BtsInfoRequest() {
                    public BtsMessage.MessageTarget getTarget() {
                        return BtsMessage.MessageTarget.BTS;
                    }

                    public String getTargetPath() {
                        return target;
                    }
                }, l), answers).next();
    }

    @Test
    public void readGivesTheInfoTextAndFile() throws Exception {
        String name = StandInBts.btsFile("<info/>");
        File target = File.createTempFile("info", ".xml");
        // The fetched content is written to the target path, and the same File is passed to
        // onInfoData.
        assertArrayEquals(new Object[] {"onInfoData", "BTS 7 info", target}, read(target.getPath(), id -> info(id, true, name)));
        assertEquals("<info/>", Files.readString(target.toPath()));
    }

    @Test
    public void readTakesTheInfoDataAfterTheBtsAcceptsTheRequest() throws Exception {
        String name = StandInBts.btsFile("<info/>");
        File target = File.createTempFile("info", ".xml");
        assertArrayEquals(new Object[] {"onInfoData", "BTS 7 info", target},
                read(target.getPath(), id -> new ErrorMessage(id, 0), id -> info(id, true, name)));
    }

    @Test
    public void readReportsFailures() throws Exception {
        // ErrorMessage code 12 passes through, flag false gives 37, and an unfetchable file gives
        // 404. ErrorMessage2 gives 68, no answer gives 28, and snapshot gives 85.
        assertArrayEquals(new Object[] {"onFailure", 12}, read(null, id -> new ErrorMessage(id, 12)));
        assertArrayEquals(new Object[] {"onFailure", 37}, read(null, id -> info(id, false, null)));
        assertArrayEquals(new Object[] {"onFailure", 404}, read(null, id -> info(id, true, "missing")));
        assertArrayEquals(new Object[] {"onFailure", 68}, read(null, ErrorMessage2::new));
        assertArrayEquals(new Object[] {"onFailure", 28}, read(null));
        assertArrayEquals(new Object[] {"onFailure", 85}, StandInBts.snapshot(() -> read(null)));
    }
}
