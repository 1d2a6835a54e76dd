/*
 * Requests a technology log file list from the BTS over a BtsConnection and reports the outcome
 * through a BtsActionHandler. start refuses overlapping runs through the running flag and hands
 * the work to a CleanupTask, which calls execute and later deletes the connection scenario and
 * clears the flag. Outside snapshot mode, execute creates a scenario id, sends a create request
 * with the requested entries and BTS type, then waits for one reply on that id. The reply's type
 * chooses the handler callback, and every path returns true.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCreateRequest;
import com.nokia.em.bts.coreasset.message.TechLogFileListMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Scenario that requests the technology log file list from the BTS and reports the result to a
 * {@link BtsActionHandler}.
 * 
 * {@link Scenario#start}, when called, starts the scenario execution in a separate task. The scenario throws
 * {@link IllegalStateException} when it is started again before the previous run has finished. Every run
 * creates a scenario on the connection and deletes it afterwards.
 */
public class TechLogFileScenario implements Scenario
{
    /**
     * Package-private because CleanupTask uses it to delete the scenario.
     */
    BtsConnection connection;
    private BtsActionHandler actions;
    private List<TechLogEntry> techLogFiles;

    public TechLogFileScenario(
            BtsConnection connection, 
            BtsActionHandler actions,
            List<TechLogEntry> techLogFiles)
    {
        this.connection = connection;
        this.actions = actions;
        this.techLogFiles = techLogFiles;
    }

    /**
     * 
     * @param connection
     *            connection to the BTS on which to perform scenario
     * @param actions
     *            interface for handling scenario results
     * @param techLogFiles
     *            the entries whose file names are requested from the BTS.
     * @param btsType
     *            the message target that represents type of BTS.
     */
    public TechLogFileScenario(
            BtsConnection connection, 
            BtsActionHandler actions,
            List<TechLogEntry> techLogFiles,
            MessageTarget btsType)
    {
        this(connection, actions, techLogFiles);
        this.btsType = btsType;
    }

    /**
     * Set by start and cleared only by CleanupTask.cleanup, so a second start between those two
     * points throws.
     */
    boolean running = false;

    Logger log = Logger.getLogger(this.getClass());

    /**
     * Read only when execute builds the create request, so the four-argument constructor or
     * setBtsType changes the target of the next run.
     */
    private MessageTarget btsType = MessageTarget.BTS;

    /**
     * Assigned by execute; receiveFromBTS and CleanupTask's deleteScenario both use it.
     */
    int scenarioId;

    private static final String[] STRINGS;

    static
    {
        // Code refers to these texts by position, so each STRINGS index used below must match its
        // slot here; all are decoded once at class load.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Restores an obfuscated string constant.
     */
    private static String decode(String text)
    {
        // Same scheme as CleanupTask.decode with its own five masks: each character is XORed with
        // the mask chosen by its index mod 5, and the result is interned.
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 116;
                    break;
                default:
                    mask = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public void start()
    {
        log.trace(STRINGS[15]);

        if (running)
        {
            log.debug(STRINGS[14]);
            throw new IllegalStateException(STRINGS[16]);
        }
        running = true;

        // The run continues in the CleanupTask, which calls execute and then cleanup.
        new CleanupTask(this).start();
    }

    protected Object execute()
    {
        log.debug(STRINGS[5]);

        // In snapshot mode failure code 85 is reported without creating a scenario or contacting
        // the BTS.
        if (BtsFactory.isSnapshotMode())
        {
            log.debug(STRINGS[6]);

            actions.onFailure(85);
            return true;
        }
        
        // The id is created before sending so the request and the awaited reply share it.
        scenarioId = connection.createScenario();

        connection.sendToBTS(new ScenarioCreateRequest(scenarioId, techLogFiles, btsType));

        // The limit passed is 60 * 1000 = 60000, as a long.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60 * 1000L);

        if (response instanceof TechLogFileListMessage)
        {
            TechLogFileListMessage tlfm = (TechLogFileListMessage) response;

            List<TechLogEntry> listedEntries = tlfm.getEntries();
            // Keeps listed entries whose name is among the requested ones, and buildFileNames runs
            // again for each entry. Example: request a and b, reply lists b and c, so entries
            // holds only b.
            List<TechLogEntry> entries = listedEntries.stream()
                    .filter(tle -> buildFileNames().contains(tle.getFileName()))
                    .collect(Collectors.toList());

            // No requested name came back, so error 28 is reported, the same code as for an
            // unexpected reply.
            if (entries.isEmpty())
            {
                log.debug(STRINGS[2]);
                actions.onError(28);
                return true;
            }

            // the first matching special file name decides how the file list is reported; without one, as ready or failed
            for (TechLogEntry tle : entries)
            {
                // Names compare case-insensitively, and both callbacks receive the full listed
                // entries rather than the filtered ones.
                if (STRINGS[4].equalsIgnoreCase(tle.getFileName()))
                {
                    retryFileList(tlfm, listedEntries);
                    return true;
                }
                else if (STRINGS[9].equalsIgnoreCase(tle.getFileName())
                        || STRINGS[7].equalsIgnoreCase(tle.getFileName()))
                {
                    handleFileList(tlfm, listedEntries);
                    return true;
                }
            }

            // Same call as for the STRINGS[9] and STRINGS[7] names, so those names only differ by
            // ending the scan before a later STRINGS[4] entry.
            handleFileList(tlfm, listedEntries);
            return true;
        }

        if (response instanceof ErrorMessage)
        {
            log.debug(STRINGS[3]);

            // The BTS's own error code is passed through unchanged.
            actions.onError(((ErrorMessage) response).getErrorCode());
            return true;
        }

        if (response instanceof ErrorMessage2)
        {
            log.debug(STRINGS[8]);

            // A fixed code 68 is reported in place of any code the message carries.
            actions.onError(68);
            return true;
        }

        // Any other reply, including null since instanceof is false for null, ends here.
        log.debug(STRINGS[1]);
        actions.onError(28);
        return true;
    }

    /**
     * Requested names in list order, duplicates kept; an empty techLogFiles gives an empty list,
     * so no entry matches and error 28 follows.
     */
    private List<String> buildFileNames()
    {
        List<String> fileNames = new ArrayList<String>();

        for (TechLogEntry entry : techLogFiles)
        {
            fileNames.add(entry.getFileName());
        }

        return fileNames;
    }

    private void handleFileList(TechLogFileListMessage tlfm, List<TechLogEntry> entries)
    {
        // A non-special code marks the list as failed; otherwise it is reported ready.
        if (tlfm.hasNonSpecialCode())
        {
            actions.onFileListFailed(entries);
            log.error(STRINGS[11]);
        }
        else
        {
            log.debug(STRINGS[10]);
            actions.onFileListReady(entries);
        }
    }

    private void retryFileList(TechLogFileListMessage tlfm, List<TechLogEntry> entries)
    {
        // Same as handleFileList except that a non-special code asks for a retry instead of
        // reporting failure.
        if (tlfm.hasNonSpecialCode())
        {
            actions.onFileListRetry(entries);
            log.error(STRINGS[13]);
        }
        else
        {
            log.debug(STRINGS[12]);
            actions.onFileListReady(entries);
        }
    }

    @Override
    public boolean isCancelable()
    {
        log.debug(STRINGS[0]);
        // The scenario always reports itself cancelable and logs each query.
        return true;
    }
    

    public MessageTarget getBtsType()
    {
        return btsType;
    }

    public void setBtsType(
            MessageTarget btsType)
    {
        this.btsType = btsType;
    }
}
