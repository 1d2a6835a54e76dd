/*
 * Drives the initialization of a BTS test as a fixed chain of request/reply steps: set the test
 * level, fetch a scenario id from a params reply, send the parameter value for that level, reset
 * the BTS and wait until its status leaves 52, then enable the scenario configuration. Each step
 * opens a fresh connection scenario, sends one request and accepts only one reply type; on failure
 * it sets a status on the callback and a failed state on the ProgressTracker. Cleanup depends on
 * the phase reached, and stop requests are checked between steps. In snapshot mode the same state
 * is restored from an XML file instead. Once a test-level reply arrives, the scenario also acts as
 * a snapshot listener that writes a report built from the tracker on a background task.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.GetParamsRequest;
import com.nokia.em.bts.coreasset.message.SetParamsRequest;
import com.nokia.em.bts.coreasset.message.BtsConfigEntry;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.message.SetTestLevelRequest;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ParamsResponse;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.message.SetTestLevelResponse;
import com.nokia.em.bts.coreasset.message.BtsInfo;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotWriter;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.services.snapshot.context.SavingContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class responsible for handling all steps of test initialization (level setting, reset execution).
 * <p/>
 * Scenario registers itself as a <i>snapshot listener</i> and defines how its state is written when a snapshot is
 * saved.
 */
public class BtsInitScenario extends AbstractScenarioTest implements Scenario, SnapshotListener {
    /**
     * Scenario id.
     */
    private long testScenarioId = -1;

    /**
     * Requested test level.
     */
    private TestContext.InitType testLevel;

    /**
     * Object responsible for tracking current state of test initialization process.
     */
    private ProgressTracker progress = ProgressTracker.create();

    /**
     * Filled by the static initializer before any slot of the table below.
     */
    private static String firstExtraText;
    /**
     * Filled by the static initializer right after firstExtraText and before any slot of the
     * table.
     */
    private static String secondExtraText;

    /**
     * Timeout of the snapshot saving task.
     */
    private static final int taskTimeout = 10000;

    /**
     * Type of BTS for which messages are sent.
     */
    private BtsMessage.MessageTarget targetType = BtsMessage.MessageTarget.BTS;

    /**
     * Holds 70 entries, indexes 0 to 69. Every log message, XML tag name, path part and report
     * fragment below is read from it by index, and the static initializer fills every slot before
     * assigning the array.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // current and slot name the cell that receives the next finished entry, and each case
        // below advances them by one.
        String[] decoded = new String[70];
        String[] current = decoded;
        int slot = 0;
        String text = "";
        // stage picks what is done with the finished text. 69 and 70 fill the two extra fields, -1
        // falls to the default branch and fills slot 0, and each stage k from 0 to 68 fills slot k
        // + 1. The run is therefore 69, 70, -1, 0, 1, …, 68.
        int stage = 69;
        decode: while (true) {
            int currentStage = stage;
            char[] chars = text.toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int limit = charCount;
            char[] chars1 = chars;
            int phase;
            // Texts of zero or one character start in the transform phase. Longer texts start in
            // phase 1, which finds pos below limit, switches to phase 0, and so every character is
            // still transformed before the text is stored.
            if (charCount <= 1) {
                phase = 0;
            }
            else {
                phase = 1;
            }
            while (true) {
                // Phase 0 transforms exactly one character per pass and then hands control back to
                // the phase 1 check.
                if (phase == 0 && pos < limit) {
                    char[] chars2 = chars1;
                    int index2 = pos;
                    while (true) {
                        char ch = chars2[index2];
                        int key;
                        // The key depends only on the position modulo 5 and cycles through five
                        // constants. Position 7, for example, gives 7 % 5 = 2 and takes the case 2
                        // key.
                        switch (pos % 5) {
                        case 0:
                            key = 29;
                            break;
                        case 1:
                            key = 15;
                            break;
                        case 2:
                            key = 82;
                            break;
                        case 3:
                            key = 6;
                            break;
                        default:
                            key = 3;
                            break;
                        }
                        // XOR with the same key is its own inverse, so applying this step twice
                        // restores a character.
                        chars2[index2] = (char) (ch ^ key);
                        pos++;
                        // limit is nonzero whenever this loop runs, because pos < limit held on
                        // entry. The loop therefore always breaks after one character, and the
                        // self-assignment changes nothing.
                        if ((limit = limit) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        index2 = limit;
                    }

                    phase = 1;
                    continue;
                }
                // Reached once pos equals limit, meaning every character has been transformed. An
                // empty text arrives here on its first check with nothing changed.
                if ((limit = limit) <= pos) {
                    // Interning makes equal entries share one String instance.
                    String decodedText = new String(chars1).intern();
                    int tail = limit;
                    // Each case stores the finished text, points current back at the table, moves
                    // slot and stage on by one, and restarts the outer loop with the next input
                    // text.
                    switch (currentStage) {
                    case 0:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 2;
                        text = "";
                        stage = 1;
                        continue decode;
                    case 1:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 3;
                        text = "";
                        stage = 2;
                        continue decode;
                    case 2:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 4;
                        text = "";
                        stage = 3;
                        continue decode;
                    case 3:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 5;
                        text = "";
                        stage = 4;
                        continue decode;
                    case 4:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 6;
                        text = "";
                        stage = 5;
                        continue decode;
                    case 5:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 7;
                        text = "";
                        stage = 6;
                        continue decode;
                    case 6:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 8;
                        text = "";
                        stage = 7;
                        continue decode;
                    case 7:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 9;
                        text = "";
                        stage = 8;
                        continue decode;
                    case 8:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 10;
                        text = "";
                        stage = 9;
                        continue decode;
                    case 9:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 11;
                        text = "";
                        stage = 10;
                        continue decode;
                    case 10:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 12;
                        text = "";
                        stage = 11;
                        continue decode;
                    case 11:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 13;
                        text = "";
                        stage = 12;
                        continue decode;
                    case 12:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 14;
                        text = "";
                        stage = 13;
                        continue decode;
                    case 13:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 15;
                        text = "";
                        stage = 14;
                        continue decode;
                    case 14:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 16;
                        text = "";
                        stage = 15;
                        continue decode;
                    case 15:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 17;
                        text = "";
                        stage = 16;
                        continue decode;
                    case 16:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 18;
                        text = "";
                        stage = 17;
                        continue decode;
                    case 17:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 19;
                        text = "";
                        stage = 18;
                        continue decode;
                    case 18:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 20;
                        text = "";
                        stage = 19;
                        continue decode;
                    case 19:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 21;
                        text = "";
                        stage = 20;
                        continue decode;
                    case 20:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 22;
                        text = "";
                        stage = 21;
                        continue decode;
                    case 21:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 23;
                        text = "";
                        stage = 22;
                        continue decode;
                    case 22:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 24;
                        text = "";
                        stage = 23;
                        continue decode;
                    case 23:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 25;
                        text = "";
                        stage = 24;
                        continue decode;
                    case 24:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 26;
                        text = "";
                        stage = 25;
                        continue decode;
                    case 25:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 27;
                        text = "";
                        stage = 26;
                        continue decode;
                    case 26:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 28;
                        text = "";
                        stage = 27;
                        continue decode;
                    case 27:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 29;
                        text = "";
                        stage = 28;
                        continue decode;
                    case 28:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 30;
                        text = "";
                        stage = 29;
                        continue decode;
                    case 29:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 31;
                        text = "";
                        stage = 30;
                        continue decode;
                    case 30:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 32;
                        text = "";
                        stage = 31;
                        continue decode;
                    case 31:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 33;
                        text = "";
                        stage = 32;
                        continue decode;
                    case 32:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 34;
                        text = "";
                        stage = 33;
                        continue decode;
                    case 33:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 35;
                        text = "";
                        stage = 34;
                        continue decode;
                    case 34:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 36;
                        text = "";
                        stage = 35;
                        continue decode;
                    case 35:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 37;
                        text = "";
                        stage = 36;
                        continue decode;
                    case 36:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 38;
                        text = "";
                        stage = 37;
                        continue decode;
                    case 37:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 39;
                        text = "";
                        stage = 38;
                        continue decode;
                    case 38:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 40;
                        text = "";
                        stage = 39;
                        continue decode;
                    case 39:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 41;
                        text = "";
                        stage = 40;
                        continue decode;
                    case 40:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 42;
                        text = "";
                        stage = 41;
                        continue decode;
                    case 41:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 43;
                        text = "";
                        stage = 42;
                        continue decode;
                    case 42:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 44;
                        text = "";
                        stage = 43;
                        continue decode;
                    case 43:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 45;
                        text = "";
                        stage = 44;
                        continue decode;
                    case 44:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 46;
                        text = "";
                        stage = 45;
                        continue decode;
                    case 45:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 47;
                        text = "";
                        stage = 46;
                        continue decode;
                    case 46:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 48;
                        text = "";
                        stage = 47;
                        continue decode;
                    case 47:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 49;
                        text = "";
                        stage = 48;
                        continue decode;
                    case 48:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 50;
                        text = "";
                        stage = 49;
                        continue decode;
                    case 49:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 51;
                        text = "";
                        stage = 50;
                        continue decode;
                    case 50:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 52;
                        text = "";
                        stage = 51;
                        continue decode;
                    case 51:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 53;
                        text = "";
                        stage = 52;
                        continue decode;
                    case 52:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 54;
                        text = "";
                        stage = 53;
                        continue decode;
                    case 53:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 55;
                        text = "";
                        stage = 54;
                        continue decode;
                    case 54:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 56;
                        text = "";
                        stage = 55;
                        continue decode;
                    case 55:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 57;
                        text = "";
                        stage = 56;
                        continue decode;
                    case 56:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 58;
                        text = "";
                        stage = 57;
                        continue decode;
                    case 57:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 59;
                        text = "";
                        stage = 58;
                        continue decode;
                    case 58:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 60;
                        text = "";
                        stage = 59;
                        continue decode;
                    case 59:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 61;
                        text = "";
                        stage = 60;
                        continue decode;
                    case 60:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 62;
                        text = "";
                        stage = 61;
                        continue decode;
                    case 61:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 63;
                        text = "";
                        stage = 62;
                        continue decode;
                    case 62:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 64;
                        text = "";
                        stage = 63;
                        continue decode;
                    case 63:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 65;
                        text = "";
                        stage = 64;
                        continue decode;
                    case 64:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 66;
                        text = "";
                        stage = 65;
                        continue decode;
                    case 65:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 67;
                        text = "";
                        stage = 66;
                        continue decode;
                    case 66:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 68;
                        text = "";
                        stage = 67;
                        continue decode;
                    case 67:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 69;
                        text = "";
                        stage = 68;
                        continue decode;
                    case 68:
                        current[slot] = decodedText;
                        // Stage 68 writes the last slot, 69. It is the only place the final field
                        // is assigned, and it leaves the outer loop.
                        strings = decoded;
                        break decode;
                    case 69:
                        firstExtraText = decodedText;
                        text = "";
                        stage = 70;
                        continue decode;
                    case 70:
                        secondExtraText = decodedText;
                        text = "";
                        // -1 matches no case, so the next stored text goes through the default
                        // branch into slot 0.
                        stage = -1;
                        continue decode;
                    default:
                        current[slot] = decodedText;
                        current = decoded;
                        slot = 1;
                        text = "";
                        stage = 0;
                        continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Constructor.
     * @param connection     BTS Connection to be used in this scenario.
     * @param parentCallback testContext to be used by this scenario.
     * @param level          test level to set on test initialization.
     */
    public BtsInitScenario(BtsConnection connection, TestContext parentCallback, TestContext.InitType level,
            String label) {
        // Leaves targetType at its field default, BTS, which requestScenarioId places in the
        // params request.
        super(connection, parentCallback, label);
        this.testLevel = level;
    }

    /**
     * Constructor.
     * @param connection     BTS Connection to be used in this scenario.
     * @param parentCallback testContext to be used by this scenario.
     * @param level          test level to set on test initialization.
     */
    public BtsInitScenario(BtsConnection connection, TestContext parentCallback, TestContext.InitType level,
            String label, BtsMessage.MessageTarget target) {
        super(connection, parentCallback, label);
        this.testLevel = level;
        // The target chosen here is read only when requestScenarioId builds its GetParamsRequest.
        this.targetType = target;
    }

    /**
     * Stays -1 until requestScenarioId succeeds. It differs from scenarioId, which every step
     * overwrites with a fresh connection scenario.
     */
    public long getScenarioId() {
        return testScenarioId;
    }

    /**
     * Contains the main scenario steps.
     */
    final Object runSequence() {
        // Handle snapshot mode.
        if (BtsFactory.isSnapshotMode()) {
            // Snapshot mode sends nothing to the BTS and only rebuilds state from the saved XML.
            logger.debug(strings[14]);
            // Load all test and configuration parameters from proper XML file.
            loadConfiguration();
            // Returns true even when loadConfiguration found no server URL or file, since that
            // method only logs and returns in those cases.
            return true;
        }

        // === INITIALIZATION STATUS
        // Sets the status in the ProgressTracker
        callback.beginInit();
        // The callback hears of the init phase before the tracker state changes. Every exit below
        // replaces this state with a stopped, failed or completed one.
        progress.setState(TestContext.ScenarioState.INITIALIZING_STARTED);
        // Stop if the scenario was aborted.
        if (isStopRequested()) {
            // Nothing has been sent yet, so a stop here only records the state and needs no
            // cleanup.
            progress.setState(TestContext.ScenarioState.INITIALIZING_STOPPED);
            return false;
        }

        // === STEP 1.
        boolean result = sendTestLevel(testLevel.getTestLevelString());
        // A rejected test level returns without runOffTest. Every later failure or stop in the
        // initializing phase calls runOffTest before returning.
        if (!result) {
            // Change the state to a failed state and return
            progress.setState(TestContext.ScenarioState.INITIALIZING_FAILED);
            return result;
        }
        if (isStopRequested()) {
            progress.setState(TestContext.ScenarioState.INITIALIZING_STOPPED);
            runOffTest();
            return false;
        }

        // === STEP 2, 2a
        result = requestScenarioId();
        if (!result) {
            progress.setState(TestContext.ScenarioState.INITIALIZING_FAILED);
            runOffTest();
            return result;
        }
        if (isStopRequested()) {
            progress.setState(TestContext.ScenarioState.INITIALIZING_STOPPED);
            runOffTest();
            return false;
        }

        // === STEP 2b
        // Send the parameters of the test level
        result = sendTestLevelParameters(testLevel);

        // No stop check follows this step. A stop requested while it runs is first seen after
        // RESETTING_STARTED has been set.
        if (!result) {
            progress.setState(TestContext.ScenarioState.INITIALIZING_FAILED);
            runOffTest();
            return result;
        }

        // === INITIALIZATION STATUS
        callback.endInit();
        // endInit and INITIALIZING_COMPLETED are reached only when all three init steps returned
        // true.
        progress.setState(TestContext.ScenarioState.INITIALIZING_COMPLETED);

        // === RESETTING STATUS
        callback.beginReset();
        progress.setState(TestContext.ScenarioState.RESETTING_STARTED);
        if (isStopRequested()) {
            progress.setState(TestContext.ScenarioState.RESETTING_STOPPED);
            // From the reset phase on, cleanup is runScenario with the id from step 2 and false,
            // instead of runOffTest.
            runScenario(testScenarioId, false);
            return false;
        }

        // === STEP 3.
        result = waitForReset();
        // waitForReset may block through several long waits while the BTS keeps reporting status
        // 52.
        if (!result) {
            progress.setState(TestContext.ScenarioState.RESETTING_FAILED);
            runScenario(testScenarioId, false);
            return result;
        }
        if (isStopRequested()) {
            progress.setState(TestContext.ScenarioState.RESETTING_STOPPED);
            runScenario(testScenarioId, false);
            return false;
        }

        // === STEP 4.
        result = confirmReset();
        // A failed confirmation runs the same cleanup but falls through to the shared return
        // instead of returning early.
        if (!result) {

            progress.setState(TestContext.ScenarioState.RESETTING_FAILED);
            runScenario(testScenarioId, false);

        }

        // true only when all five steps succeeded. The boolean is autoboxed because the method
        // returns Object.
        return result;
    }

    /**
     * Loads configuration and test parameters from proper XML file.
     * <p/>
     * In snapshot mode the configuration entries, BTS info, test level, scenario state and progress are restored
     * according to XML file content.
     */
    private void loadConfiguration() {
        // Load XML.
        URL serverUrl = BtsFactory.getServerUrl();
        // Without a server URL nothing is restored and restoreProgress is never called.
        if (serverUrl == null) {
            logger.error(strings[31]);
            return;
        }
        // The path is the URL's file part joined with table fragments, with
        // BtsFactory.masterSource placed between parts.
        String fileName = serverUrl.getFile() + BtsFactory.masterSource + strings[29] + BtsFactory.masterSource
                + strings[34] + strings[25];
        // A null result, for a missing or unreadable file, skips every restore step below.
        Node resetNode = XmlTools.readXmlNode(fileName);

        // Check XML file.
        if (resetNode != null) {
            // Tags are looked up in the whole owner document, not only under resetNode.
            NodeList configParameters = resetNode.getOwnerDocument().getElementsByTagName(strings[33]);

            // Each matching element becomes a BtsConfigEntry. One that fails to parse or restore
            // is logged and skipped, so the remaining entries are still restored.
            for (int i = 0; i < configParameters.getLength(); i++) {
                Node parameter = configParameters.item(i);
                try {
                    BtsConfigEntry entry = new BtsConfigEntry(0, parameter);
                    callback.restoreConfigParameter(entry.getName(), entry.getValue());
                }
                catch (Exception e) {
                    logger.warn(strings[26]);
                }
            }

            // Restore BTS info.
            NodeList reports = resetNode.getOwnerDocument().getElementsByTagName(strings[30]);

            // Only the first BTS info element is used. A later one is ignored, and a parse failure
            // leaves the BTS info unrestored.
            if (reports.getLength() > 0) {
                Node parameter = reports.item(0);
                try {
                    BtsInfo entry = new BtsInfo(0, parameter);
                    callback.restoreBtsInfo(entry.getResult());
                }
                catch (Exception e) {
                    logger.warn(strings[28]);
                }
            }

            // Restore test level
            String testLevelString = "";
            NodeList levelNode = resetNode.getOwnerDocument().getElementsByTagName(strings[32]);

            // getTextContent returns the text of the element and all its descendants. Without the
            // element the level stays empty.
            if (levelNode.getLength() > 0) {
                testLevelString = levelNode.item(0).getTextContent();
            }

            // Restore scenario state
            TestContext.ScenarioState state = TestContext.ScenarioState.NOT_STARTED;
            NodeList stateNode = resetNode.getOwnerDocument().getElementsByTagName(strings[35]);

            // Matching is case-insensitive against each enum constant's toString. If several
            // constants match, the last one wins, and with no match the state stays NOT_STARTED.
            if (stateNode.getLength() > 0) {
                String stateName = stateNode.item(0).getTextContent();

                for (TestContext.ScenarioState possibleState : TestContext.ScenarioState.values()) {
                    if (possibleState.toString().equalsIgnoreCase(stateName)) {
                        state = possibleState;
                    }
                }
            }

            // Restore scenario progress
            int levelProgress = 0;
            NodeList progressNode = resetNode.getOwnerDocument().getElementsByTagName(strings[27]);

            // Without the element progress stays 0. Text such as "42" gives 42, while non-numeric
            // text throws NumberFormatException, which is not caught here and leaves runSequence
            // before restoreProgress.
            if (progressNode.getLength() > 0) {
                Node progressNodeValue = progressNode.item(0);
                levelProgress = (new Integer(progressNodeValue.getTextContent())).intValue();
            }

            // Set parameters in callback.
            callback.restoreProgress(testLevelString, state, levelProgress);
        }

    }

    /**
     * sendTestLevel
     * <p/>
     * This procedure executes the following:
     * <p/>
     *
     * <pre>
     * - Create a scenario
     * - Send a SET_TEST_LEVEL request with specific TestLevel
     * - Waits for SET_TEST_LEVEL response
     * - Checks for an ERROR_MESSAGE2 or incorrect response
     * - Displays appropriate error messages on fail
     * - returns true upon success, else false
     * </pre>
     *
     * @param level Test level to send.
     * @return boolean Returns true on successful execution, otherwise false.
     */
    private boolean sendTestLevel(String level) {
        // === STEP 1.

        scenarioId = connection.createScenario();
        // Each step takes a fresh id from connection.createScenario(), so the reply awaited below
        // is bound to this request only.
        SetTestLevelRequest testLevelRequest = new SetTestLevelRequest(scenarioId, level);
        connection.sendToBTS(testLevelRequest);

        // The same 60000 timeout value is used by every step except the reset wait.
        BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

        // An ErrorMessage2 reply maps to status 68, a reply of any other wrong type or none maps
        // to 28, and an accepted reply with a status other than 36 maps to 37.
        if (message instanceof ErrorMessage2) {
            logger.debug(strings[16]);
            callback.setStatus(68);
            return false;
        }
        if (!(message instanceof SetTestLevelResponse)) {
            logger.error(strings[18]);
            callback.setStatus(28);
            return false;
        }
        // The level is recorded and the snapshot listener registered as soon as the reply has the
        // right type. A reply that then fails the status check still leaves both in place.
        progress.setTestLevel(level);
        BtsFactory.addSnapshotListener(this);

        SetTestLevelResponse testLevelResponse = (SetTestLevelResponse) message;
        if (testLevelResponse.getStatus() != 36) {
            logger.error(strings[15]);
            callback.setStatus(37);
            return false;
        }

        // Reached only for a SetTestLevelResponse whose status is 36.
        logger.debug(strings[17]);
        return true;
    }

    /**
     * requestScenarioId
     * <p/>
     * This procedure executes the following:
     * <p/>
     *
     * <pre>
     * - Create a scenario
     * - Send a GET_PARAMS request with specific BTS type
     * - Waits for GET_PARAMS response
     * - Checks for an ERROR_MESSAGE2 or incorrect response
     * - Retrieves the new scenario id and assigns it to testScenarioId
     * - Displays appropriate error messages on fail
     * - returns true upon success, else false
     * </pre>
     *
     * @return boolean Returns true on successful execution, otherwise false.
     */
    private boolean requestScenarioId() {
        // Overwrites the scenarioId used by step 1. The returned testScenarioId is a separate
        // value taken from the reply.
        scenarioId = connection.createScenario();
        // targetType is read at this moment, so setTargetType affects only calls made afterwards.
        GetParamsRequest getParamsRequest = new GetParamsRequest(scenarioId, label, targetType);
        connection.sendToBTS(getParamsRequest);

        BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

        // Status codes follow sendTestLevel: 68 for ErrorMessage2, and 28 for a wrong reply type
        // or a reply without the id key.
        if (message instanceof ErrorMessage2) {
            logger.debug(strings[61]);
            callback.setStatus(68);
            return false;
        }
        if (!(message instanceof ParamsResponse)) {
            logger.error(strings[63]);
            callback.setStatus(28);
            return false;
        }
        ParamsResponse response = (ParamsResponse) message;
        Map paramsReturned = response.getParams();
        // The key is checked with containsKey, so a key mapped to null passes this check.
        if (!paramsReturned.containsKey(SCENARIO_ID)) {
            logger.error(strings[62]);
            callback.setStatus(28);
            return false;
        }
        // The value must be a Long. Any other type throws ClassCastException, and a null value
        // throws NullPointerException on unboxing into the long field.
        testScenarioId = (Long) response.getParams().get(SCENARIO_ID);
        logger.debug(strings[64] + testScenarioId + "");
        return true;
    }

    /**
     * Sends the parameter value of the requested test level to the BTS and checks the response.
     * @param testLevel testLevel To choose its corresponding parameters from TestLevel parameters list.
     * @return boolean Returns true on successful execution, otherwise false.
     */
    private boolean sendTestLevelParameters(TestContext.InitType testLevel) {

        // A fresh connection scenario keeps this reply apart from the one received in step 2.
        scenarioId = connection.createScenario();

        // Find the entry matching the requested test level
        TestContext.InitType[] testLevels = TestContext.InitType.values();
        // Linear search for the first InitType constant whose level equals the requested one. If
        // two constants share a level, the first one's param value is sent. If none matches, index
        // reaches the array length and the access below throws.
        int index = 0;
        while (index < testLevels.length && testLevel.getTestLevel() != testLevels[index].getTestLevel()) {
            index++;
        }

        // Creates a new list of parameters
        TechLogFilter levelParameter = new TechLogFilter(SCENARIO_ID, testLevels[index].getParamValue(), label);

        // The request carries a one-element list holding the filter, named SCENARIO_ID, with the
        // chosen level's parameter value.
        List<TechLogFilter> levelParameters = new ArrayList<TechLogFilter>();
        levelParameters.add(levelParameter);

        // The third argument is a fixed table entry and does not depend on the level.
        SetParamsRequest levelParametersMessage = new SetParamsRequest(scenarioId, label, strings[65], levelParameters);

        connection.sendToBTS(levelParametersMessage);

        // The expected reply is a StateMessage. Its code, not a status field, is compared with 36
        // below.
        BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

        // Same status mapping as the earlier steps: 68 for ErrorMessage2, 28 for a wrong reply
        // type or none, 37 for a code other than 36.
        if (message instanceof ErrorMessage2) {
            logger.debug(strings[67]);
            callback.setStatus(68);
            return false;
        }

        if (!(message instanceof StateMessage)) {
            logger.error(strings[68]);
            callback.setStatus(28);
            return false;
        }

        StateMessage response = (StateMessage) message;
        if (response.getCode() != 36) {
            logger.error(strings[66]);
            callback.setStatus(37);
            return false;
        }
        logger.debug(strings[69]);
        return true;
    }

    /**
     * Sends a reset request and waits until the BTS reports a status other than 52. On an error message, an
     * unexpected first response or no answer the reset status is set and false is returned.
     * @return boolean Returns true on successful execution, otherwise false.
     */
    private boolean waitForReset() {
        // The reset uses its own connection scenario, and every status reply in the loop below is
        // received under that id.
        scenarioId = connection.createScenario();
        ResetRequest reqMessage = new ResetRequest(scenarioId);
        connection.sendToBTS(reqMessage);

        // The reset waits use 480000, eight times the limit used by the other steps.
        BtsMessage message = connection.receiveFromBTS(scenarioId, 480000L);

        // Failures here set the reset status, not the general status: 68 for ErrorMessage2, 28 for
        // a reply that is not a StatusMessage, including null.
        if (message instanceof ErrorMessage2) {
            logger.error(strings[22]);
            callback.setResetStatus(68);
            return false;
        }
        if (!(message instanceof StatusMessage)) {
            logger.error(strings[24]);
            callback.setResetStatus(28);
            return false;
        }

        StatusMessage statusMessage = (StatusMessage) message;

        // A first status other than 52 ends the wait at once without entering the loop.
        int status = statusMessage.getStatus();
        // Keep waiting while the BTS reports status 52.
        while (status == 52) {
            // Each pass waits again with the same limit. Total time is unbounded while replies
            // keep arriving with status 52 or with unexpected types.
            message = connection.receiveFromBTS(scenarioId, 480000L);
            if (message instanceof StatusMessage) {
                statusMessage = (StatusMessage) message;
                status = statusMessage.getStatus();
            }
            else if (message instanceof ErrorMessage2) {
                // An ErrorMessage2 during the wait fails with 68, like one received as the first
                // reply.
                logger.debug(strings[21]);
                callback.setResetStatus(68);
                return false;
            }
            else if (message == null) {
                // A null reply inside the loop fails with 28 and logs the same text as a wrong
                // first reply.
                logger.error(strings[24]);
                callback.setResetStatus(28);
                return false;
            }
            else {
                // Other message types do not fail the reset. The loop logs, pauses 5000 ms with
                // Thread.sleep, and receives again, ignoring an interrupt of that pause.
                logger.error(strings[23]);
                // Unexpected message, wait before receiving again.
                try {
                    Thread.sleep(5000);
                }
                catch (InterruptedException e) {
                    // ignore
                }
            }
        }

        // Any status other than 52 counts as a completed reset. The final value is not checked
        // further.
        logger.debug(strings[20]);
        return true;
    }

    /**
     * Sends SCENARIO_CONFIGURATION_SET (enable) and checks the response. A missing response counts as success.
     * @return boolean Returns true on successful execution, otherwise false.
     */
    private boolean confirmReset() {
        // Step 4 gets its own connection scenario, separate from the reset id.
        scenarioId = connection.createScenario();

        // Boolean.valueOf(true) makes this the enabling variant of the configuration message.
        ScenarioConfigMessage scenarioChangeMsg = new ScenarioConfigMessage(scenarioId, Boolean.valueOf(true));
        connection.sendToBTS(scenarioChangeMsg);

        // A null reply here counts as success, unlike in the other steps.
        BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

        // Any non-null reply that is not an ErrorMessage fails: 68 when it is an ErrorMessage2, 28
        // for any other type.
        if (!(message instanceof ErrorMessage) && message != null) {
            if (message instanceof ErrorMessage2) {
                logger.error(strings[38]);
                callback.setResetStatus(68);
                return false;
            }
            logger.error(strings[37]);
            callback.setResetStatus(28);
            return false;
        }

        // Only an ErrorMessage can reach this point, because wrong types already returned above,
        // so the cast is safe by construction.
        if (message != null) {
            // An ErrorMessage that reports failure passes its own error code on as the reset
            // status instead of a fixed value.
            if (!((ErrorMessage) message).isSuccess()) {
                ErrorMessage errorMessage = (ErrorMessage) message;
                callback.setResetStatus(errorMessage.getErrorCode());
                return false;
            }
        }

        // Reached for a null reply or for an ErrorMessage whose isSuccess is true.
        logger.debug(strings[36]);
        return true;
    }

    /**
     * Build report according to provided details in created scenario object.
     * @return String text with created report.
     */
    private String buildReport() {
        // The report is built only from the ProgressTracker, never from the BTS. Every fixed
        // fragment comes from the string table.
        StringBuilder stringResult = new StringBuilder(strings[53]);

        // Retrieve scenario details.
        String testLevel = progress.getTestLevel();

        // Add test level.
        stringResult.append(strings[44]).append(testLevel).append(strings[55]);
        // Add configuration entries.
        Iterator entries = progress.getConfigEntries().iterator();
        // One block per configuration entry, holding its id, name and description between fixed
        // fragments. Each element is cast to BtsConfigEntry.
        while (entries.hasNext()) {
            BtsConfigEntry entry = (BtsConfigEntry) entries.next();
            stringResult.append(strings[56]);
            stringResult.append(strings[51]).append(entry.getId()).append(strings[48]);
            stringResult.append(strings[40]).append(entry.getName()).append(strings[57]);
            stringResult.append(strings[47]).append(entry.getDescription()).append(strings[58]);
            stringResult.append(strings[54]);
        }

        // Add BTS configuration details.
        BtsInfo btsInfo = progress.getBtsInfo();
        // The BTS info block is left out when the tracker holds none.
        if (btsInfo != null) {
            stringResult.append(strings[59]);
            stringResult.append(strings[50]).append(btsInfo.getId()).append(strings[43]);
            stringResult.append(strings[49]).append(btsInfo.getDescription()).append(strings[52]);
            stringResult.append(strings[41]);
        }

        // Add progress details.
        TestContext.ScenarioState state = progress.getState();
        // The state is written with toString, the same form loadConfiguration matches
        // case-insensitively when restoring.
        stringResult.append(strings[42]).append(state.toString()).append(strings[46]);
        int levelProgress = progress.getProgress();
        // Progress is written as a plain int, the form loadConfiguration parses back with Integer.
        stringResult.append(strings[45]).append(levelProgress).append(strings[39]);

        // Close report tag.
        stringResult.append(strings[60]);

        // The closing fragment is appended last and unconditionally, after all optional blocks.
        return stringResult.toString();
    }

    /**
     * Starts the scenario in a background thread.
     */
    @Override
    public void start() {
        // A scenario can be started once. A second call throws instead of launching another
        // thread.
        if (isStarted()) {
            throw new IllegalStateException(strings[19]);
        }

        // The flag is set before the thread starts, so a concurrent second call sees it.
        setStarted(true);

        (new ApplyThread(this)).start();
    }

    /**
     * Requests the scenario to stop.
     * @return boolean always true.
     */
    @Override
    public boolean stop() {
        // Only sets a flag. runSequence reads it between steps, so a step already waiting for a
        // reply is not cut short by this call.
        setStopRequested(true);
        return true;
    }

    /**
     * User request to save current state as one or more saving task.
     * @param context the {@link SavingContext} that can be used to bind saving data together
     * @return a list of tasks
     */
    public Collection getSavingTasks(SavingContext context) {
        // Returns a single entry taken from the string table.
        List tasks = new ArrayList();

        tasks.add(strings[13]);

        return tasks;
    }

    /**
     * User request to save current state.
     * @param url  Destination of the save directory
     * @param context The {@link SavingContext} that can be used to bind saving data together
     * @param writer The {@link SnapshotWriter} used for saving
     */
    public void save(final String url, SavingContext context, final SnapshotWriter writer) {
        // The callback is prepared synchronously. The file writing then runs on a BackgroundTask,
        // so save returns before anything is written.
        callback.prepareSnapshot();
        BackgroundTask task = new BackgroundTask() {
            /**
             * Perform background tasks
             */
            protected Object execute() {
                writeSnapshot(url, writer);
                return null;
            }
        };

        // The url and writer are captured as final values for the task.
        task.start();
    }

    /**
     * Write the current state to the snapshot
     * @param url    Destination of the save directory
     * @param writer Snapshot Writer used for saving
     */
    private void writeSnapshot(String url, SnapshotWriter writer) {
        try {
            // Announces the task with taskTimeout as its limit. Every status reported below is
            // passed the localisation flag, which is always true.
            writer.updateStatus(strings[7], 7, taskTimeout, isLocalisationRequired());

            String techSpec = BtsFactory.masterSource + strings[6];
            File snapshotDir = new File(url + techSpec);

            // File.mkdir creates only the last directory and returns false if it already exists.
            // In both cases writing proceeds after a warning.
            boolean directoriesCreated = snapshotDir.mkdir();
            if (directoriesCreated == false) {
                logger.warn(strings[12]);
            }

            // The file path is built from masterSource and table fragments in the same pattern
            // that loadConfiguration reads.
            String relFilePath = BtsFactory.masterSource + strings[4] + BtsFactory.masterSource + strings[10]
                    + strings[8];
            File file = new File(url + relFilePath);
            OutputStreamWriter outputStream = null;
            try {
                // append false truncates any earlier snapshot file. The writer uses the platform
                // default charset.
                outputStream = new OutputStreamWriter(new FileOutputStream(file, false));
                outputStream.write(buildReport());
            }
            catch (Exception e) {
                // A failure while opening or writing reports status 4 and is logged. The finally
                // block still closes a stream that had opened.
                writer.updateStatus(strings[3], 4, this.isLocalisationRequired());
                logger.error(strings[1], e);
            }
            finally {
                // The stream is null only when opening failed, and then neither close nor status 8
                // happens.
                if (outputStream != null) {
                    outputStream.close();
                    // Status 8 follows any successful close, including after a failed write that
                    // was already reported with status 4.
                    writer.updateStatus(strings[5], 8, this.isLocalisationRequired());
                }
            }
        }
        catch (Exception e) {
            // Reached mainly when close throws. Status 4 is reported and the error logged.
            writer.updateStatus(strings[2], 4, this.isLocalisationRequired());
            logger.error(strings[0], e);
        }
        // Finish write snapshot
        writer.taskFinished(this);
    }

    /**
     * User request log all actions in cancel mode in the snapshot
     * @param writer Snapshot Writer used for saving
     */
    public void cancel(SnapshotWriter writer) {
        // Cancelling only notifies the writer. A running BackgroundTask from save is not stopped
        // here.
        writer.taskCancelled(this);
    }

    /**
     * Priority of this listener's saving tasks.
     */
    public int getSavingPriority() {
        // Fixed priority that the snapshot writer reads for this listener's tasks.
        return 2;
    }

    /**
     * Status changes are ignored by this scenario.
     */
    public void stopProcess(int status) {
        // Do nothing
    }

    public boolean isLocalisationRequired() {
        // Passed to every updateStatus call in writeSnapshot.
        return true;
    }

    public BtsMessage.MessageTarget getTargetType() {
        return targetType;
    }

    /**
     * Changes only requests built later, when requestScenarioId next runs.
     */
    public void setTargetType(BtsMessage.MessageTarget targetType) {
        this.targetType = targetType;
    }

}
