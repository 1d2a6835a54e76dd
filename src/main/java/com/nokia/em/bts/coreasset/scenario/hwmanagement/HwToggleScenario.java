/*
 * Disables a hardware object on the base station in the background when started and re-enables it
 * when stopped, reporting each outcome to a response handler. start marks the scenario running and
 * runs disable on a BackgroundTask, which opens a connection scenario, sends a disable message and
 * waits up to 60 seconds for the reply. stop runs enable on another background task, reusing the
 * scenario id that disable stored, so enable relies on an earlier successful disable. The running
 * flag and scenario id are shared by both tasks.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.DisableMessage;
import com.nokia.em.bts.coreasset.message.EnableMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class HwToggleScenario implements Scenario {

    public HwToggleScenario(BtsConnection connection, com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsResponseHandler handler, int objectId) {
        initialize(connection, handler, objectId);
    }

    public HwToggleScenario(BtsConnection connection, com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsResponseHandler handler, int objectId, BtsMessage.MessageTarget target) {
        this(connection, handler, objectId);
        // The given target replaces the default BTS target and is used only by the enable message.
        mode = target;
    }

    private void initialize(BtsConnection connection, com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsResponseHandler handler, int objectId) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        callback = handler;
        cellId = objectId;
        running = false;
    }

    @Override
    public void start() {
        try {
		// A second start throws while running is still true, which lasts until disable fails,
		// snapshot mode ends it, or enable succeeds.
		if (running)
		throw new IllegalStateException(MESSAGES[1]);
	} catch (IllegalStateException e) {
		throw e;
	}
        running = true;
        new DisableTask().start();
    }

    @Override
    public boolean stop() {
        // stop does not check running and returns true at once; the real outcome reaches the
        // handler from the background task.
        new EnableTask().start();
        return true;
    }

    protected Object enable()
    {
        boolean fallThrough = CoreAssetSettings.fallThrough;
        EnableMessage enableMessage = new EnableMessage(scenarioId, cellId, mode);
        connection.sendToBTS(enableMessage);
        // Waits up to 60000 ms for a reply tied to the scenario id that disable created.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        // Breaking out of this block jumps to the false return. With fallThrough off, an
        // unsuccessful ErrorMessage or any ErrorMessage2 reports failure and returns false. Any
        // other reply, including null, is logged and reported with code 28.
        done: {
            if (response instanceof ErrorMessage) {
                ErrorMessage errorMessage = (ErrorMessage) response;
                if (!errorMessage.isSuccess()) {
                    callback.enableFailed(cellId, errorMessage.getErrorCode());
                    if (!fallThrough)
                        break done;
                }
                callback.enableSucceeded(cellId);
                // Only this success path releases the scenario and clears running, so start can be
                // called again.
                connection.deleteScenario(scenarioId);
                running = false;
                return Boolean.valueOf(true);
            }
            if (response instanceof ErrorMessage2) {
                callback.enableFailed(cellId, 68);
                if (!fallThrough)
                    break done;
            }
            logger.error(MESSAGES[0]);
            callback.enableFailed(cellId, 28);
        }
        return Boolean.valueOf(false);
    }

    protected Object disable()
    {
        boolean fallThrough = CoreAssetSettings.fallThrough;
        // In snapshot mode no scenario is created and nothing is sent. Failure is reported with
        // code 85, yet the method returns true.
        if (BtsFactory.isSnapshotMode()) {
            logger.debug(MESSAGES[3]);
            running = false;
            callback.disableFailed(cellId, 85);
            return Boolean.valueOf(true);
        }
        scenarioId = connection.createScenario();
        DisableMessage disableMessage = new DisableMessage(scenarioId, cellId);
        connection.sendToBTS(disableMessage);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        done: {
            if (response instanceof ErrorMessage) {
                ErrorMessage errorMessage = (ErrorMessage) response;
                if (!errorMessage.isSuccess()) {
                    callback.disableFailed(cellId, errorMessage.getErrorCode());
                    if (!fallThrough)
                        break done;
                }
                // On success the scenario stays open and running stays true, so that enable can
                // later reuse scenarioId.
                callback.disableSucceeded(cellId);
                return Boolean.valueOf(true);
            }
            if (response instanceof ErrorMessage2) {
                callback.disableFailed(cellId, 68);
                if (!fallThrough)
                    break done;
            }
            logger.error(MESSAGES[2]);
            callback.disableFailed(cellId, 28);
        }
        // All failure paths end here: running is cleared and the scenario is deleted, so a later
        // enable has no open scenario.
        running = false;
        connection.deleteScenario(scenarioId);
        return Boolean.valueOf(false);
    }

    public BtsMessage.MessageTarget getMode()
    {
        return mode;
    }

    public void setMode(BtsMessage.MessageTarget target)
    {
        mode = target;
    }

    private BtsConnection connection;
    private com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsResponseHandler callback;
    private int scenarioId;
    private boolean running;
    private int cellId;
    private Logger logger;
    private BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;
    private static final String[] MESSAGES;

    static {
        MESSAGES = new String[] {
            decode(""), decode(""), decode(""), decode("")
        };
    }

    // Decodes an obfuscated string literal by XOR-ing each char with a repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Runs disable off the caller's thread, and its Boolean result becomes the task's return
     * value.
     */
    private final class DisableTask extends BackgroundTask {

        protected Object execute() {
            return disable();
        }

        DisableTask() {}
    }


    /**
     * Runs enable off the caller's thread, so stop returns before the BTS replies.
     */
    private final class EnableTask extends BackgroundTask {

        protected Object execute() {
            return enable();
        }

        EnableTask() {}
    }

}
