/*
 * Runs one scenario request for a CoreAssetConfiguration as a background task. execute turns the
 * caller's priority into a message priority, sends a create message addressed to the BTS target
 * through the owner's connection, and waits for an acknowledgment and then a status for the same
 * transaction id. Rejections and failures reach the listener from execute, while cleanup waits for
 * the hardware model and reports success only when execute returned true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.ScenarioResponse2;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CreateBtsScenarioTask extends BackgroundTask
{
    @Override
    protected void cleanup()
    {
        try
        {
            owner.waitForHardware();
            if ((Boolean) getResult())
            {
                listener.onSuccess();
            }
        }
        catch (final Exception e)
        {
            owner.log.error(TEXTS[2], e);
            listener.onFailure(30);
        }
    }

    private final CoreAssetConfiguration owner;

    private final ConfigurationListener listener;

    private final int priority;

    CreateBtsScenarioTask(CoreAssetConfiguration owner, ConfigurationListener listener, int priority)
    {
        this.owner = owner;
        this.listener = listener;
        this.priority = priority;
    }

    protected Object execute()
    {
        // Snapshot mode fails at once with 85, before any transaction is opened.
        if (BtsFactory.isSnapshotMode())
        {
            owner.log.debug(TEXTS[1]);
            listener.onFailure(85);
            return false;
        }

        final int transactionId = owner.btsConnection.createScenario();
        final int scenarioPriority;

        // Accepts only 49, 50 and 63, mapped to 69, 32 and 70; any other value throws
        // IllegalArgumentException and nothing is sent.
        if (priority == 49)
        {
            scenarioPriority = 69;
        }
        else if (priority == 50)
        {
            scenarioPriority = 32;
        }
        else if (priority == 63)
        {
            scenarioPriority = 70;
        }
        else
        {
            // Unknown priority
            throw new IllegalArgumentException(TEXTS[0] + priority);
        }

        CreateScenarioMessage3 createMsg = new CreateScenarioMessage3(transactionId, owner.getNumber(), 13,
                scenarioPriority, BtsMessage.MessageTarget.BTS);
        owner.btsConnection.sendToBTS(createMsg);

        BtsMessage response = owner.btsConnection.receiveFromBTS(transactionId);

        // A successful ErrorMessage acts as acceptance; a failed one is a rejection that passes
        // its error code on and ends the scenario.
        if (response instanceof ErrorMessage)
        {
            ErrorMessage em = (ErrorMessage) response;
            if (!em.isSuccess())
            {
                listener.onRejected(em.getErrorCode());
                owner.btsConnection.deleteScenario(transactionId);
                return false;
            }
            listener.onAccepted();
            response = owner.btsConnection.receiveFromBTS(transactionId);
            if (response instanceof ScenarioResponse2)
            {
                final int status = ((ScenarioResponse2) response).getStatus();
                owner.btsConnection.deleteScenario(transactionId);
                // Status 36 is the only success; on success the hardware wait is left to cleanup,
                // while on failure it happens here before the listener sees the status.
                if (status == 36)
                {
                    return true;
                }
                owner.waitForHardware();
                listener.onFailure(status);
                return false;
            }
        }

        // Any other first reply, or none, ends the scenario: a null response reports 87 and any
        // other type 28.
        owner.btsConnection.deleteScenario(transactionId);
        owner.waitForHardware();

        if (response == null)
        {
            listener.onFailure(87);
        }
        else
        {
            listener.onFailure(28);
        }
        return false;
    }

    /**
     * Texts by index for the priority exception, the snapshot-mode debug line and the cleanup
     * error log.
     */
    private static final String[] TEXTS = { decode(""), decode(""), decode("") };

    /**
     * Reverses the XOR encoding of an embedded text.
     */
    private static String decode(final String text)
    {
        // Same scheme as the configuration's decode, with this class's own five keys.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
