/*
 * Asks the BTS for the type of one antenna and lets AntennaTypeTask do all of the messaging. This
 * class holds only the inputs (connection, handler, antenna id, target) and the started flag. The
 * task reads those fields directly and keeps its own scenario id. start() refuses to run twice
 * concurrently, and the task's cleanup clears started again afterwards.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

public class AntennaTypeScenario implements Scenario
{

    /**
     * Package-private so AntennaTypeTask can read them when building the request and reporting
     * results.
     */
    BtsConnection connection;
    AntennaSetting handler;
    int antennaId;

    public AntennaTypeScenario(BtsConnection connection, AntennaSetting handler, int antennaId)
    {
        this.connection = connection;
        this.handler = handler;
        this.antennaId = antennaId;
    }

    /**
     * Field initializers run inside the delegated constructor before this assignment, so the given
     * target replaces the BTS default.
     */
    public AntennaTypeScenario(BtsConnection connection, AntennaSetting handler, int antennaId, MessageTarget type)
    {
        this(connection, handler, antennaId);
        this.type = type;
    }

    /**
     * Set by start() and cleared by AntennaTypeTask's cleanup.
     */
    boolean started = false;
    MessageTarget type = MessageTarget.BTS;
    Logger logger = Logger.getLogger(getClass());

    private static final String alreadyStartedText = decode("");

    // the text is stored XOR-encoded and decoded once when the class is loaded
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void start()
    {
        // Thrown while the previous task has not yet reached cleanup.
        if(started)
        {
            throw new IllegalStateException(alreadyStartedText);
        }
        started = true;
        new AntennaTypeTask(AntennaTypeScenario.this).start();
    }

    @Override
    public boolean isCancelable()
    {
        return true;
    }

    public MessageTarget getType()
    {
        return type;
    }

    public void setType(MessageTarget type)
    {
        this.type = type;
    }
}
