/*
 * Sets the tilt and power of one antenna as a single scenario and reports the outcome to an
 * AntennaSetting handler. start() marks the instance as running and hands it to an
 * AntennaScenarioTask. That task calls back into execute(), and its cleanup later deletes the
 * scenario on the connection and clears started. The fields connection, started, logger and
 * scenarioId are package-private because the task reads and writes them directly. So a second
 * start() is refused until the previous task's cleanup has run.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.AntennaMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import org.apache.log4j.Logger;

public class AntennaScenario
implements Scenario
{
    private int antennaId;
    private float tilt;
    private float power;
    /**
     * Shared with AntennaScenarioTask, whose cleanup deletes the scenario through this same
     * connection.
     */
    BtsConnection connection;
    private AntennaSetting handler;
    /**
     * Set by start() and reset only by the task's cleanup, so it stays true for the whole
     * background run.
     */
    boolean started = false;

    Logger logger;
    /**
     * Assigned in execute() from createScenario(), and read afterwards by the task's cleanup to
     * delete that scenario.
     */
    int scenarioId;
    /**
     * Defaults to BTS and is passed into each AntennaMessage, so setType() only affects runs
     * started after the call.
     */
    private MessageTarget type = MessageTarget.BTS;

    // texts are stored XOR-encoded and decoded once when the class is loaded
    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    public AntennaScenario(BtsConnection connection, AntennaSetting handler, int antennaId, float tilt, float power)
    {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.handler = handler;
        this.antennaId = antennaId;
        this.tilt = tilt;
        this.power = power;
    }

    public AntennaScenario(BtsConnection connection, AntennaSetting handler, int antennaId, float tilt, float power, MessageTarget type)
    {
        this(connection, handler, antennaId, tilt, power);
        this.type = type;
    }

    /**
     * Picks the key from the character's position modulo 5, so the key sequence repeats every five
     * characters. Because XOR is its own inverse, the same routine encodes and decodes.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void start()
    {
        // Refuses to start while an earlier run has not yet reached cleanup.
        if(started)
        {
            throw new IllegalStateException(TEXTS[6]);
        }
        started = true;
        new AntennaScenarioTask(AntennaScenario.this).start();
    }

    @Override
    public boolean isCancelable()
    {
        return true;
    }

    /**
     * Returns Boolean.TRUE on every path, so the result value carries no outcome. Success or
     * failure reaches the caller only through the handler callbacks.
     */
    protected Object execute()
    {
        // In snapshot mode no scenario is created and nothing is sent. The handler simply receives
        // status 85 for this antenna.
        if(BtsFactory.isSnapshotMode())
        {
            logger.debug(TEXTS[3]);
            handler.notifyAntennaStatus(85, antennaId);
            return Boolean.TRUE;
        }
        // The new scenario id is put into the request and used again to read the matching reply.
        scenarioId = connection.createScenario();
        AntennaMessage message = new AntennaMessage(scenarioId, antennaId, tilt, power,type);
        connection.sendToBTS(message);

        BtsMessage btsMsg = connection.receiveFromBTS(scenarioId);
        // An ErrorMessage acts as the acknowledgement. If it is a success the handler is told the
        // antenna was set; otherwise the BTS error code is forwarded unchanged.
        if(btsMsg instanceof ErrorMessage)
        {
            ErrorMessage error = (ErrorMessage) btsMsg;
            if(error.isSuccess())
            {
                logger.debug(TEXTS[0]);
                handler.notifyAntennaSet(antennaId);
            }
            else
            {
                logger.debug(TEXTS[1]);
                handler.notifyAntennaStatus(error.getErrorCode(), antennaId);
            }
        }
        else if(btsMsg != null)
        {
            logger.debug(TEXTS[4] + btsMsg.getClass() + TEXTS[2]);
            handler.notifyAntennaStatus(28, antennaId);
        }
        else
        {
            logger.debug(TEXTS[5]);
            handler.notifyAntennaStatus(28, antennaId);
        }
        return Boolean.TRUE;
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
