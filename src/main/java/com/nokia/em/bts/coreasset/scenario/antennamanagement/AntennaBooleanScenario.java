/*
 * Sends one on/off value for one antenna to the BTS in its own scenario and reports through
 * AntennaSetting, either notifyAntennaSet or notifyAntennaStatus with a code, always naming the
 * antenna.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.AntennaBooleanMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

/**
 * Sets an antenna's on/off setting; runs and reports like AntennaScenario.
 */
public class AntennaBooleanScenario extends AntennaScenario
{
    private AntennaSetting handler;
    private int antennaId;
    private boolean value;

    public AntennaBooleanScenario(BtsConnection connection, AntennaSetting handler, int antennaId, boolean value, MessageTarget type)
    {
        // The parent gets zeros for its two numeric values; this class keeps its own handler,
        // antenna id and boolean and sends them itself in execute().
        super(connection, handler, antennaId, 0, 0, type);
        this.handler = handler;
        this.antennaId = antennaId;
        this.value = value;
    }

    @Override
    protected Object execute()
    {
        // Snapshot mode reports 85 without contacting the BTS.
        if(BtsFactory.isSnapshotMode())
        {
            handler.notifyAntennaStatus(85, antennaId);
            return Boolean.TRUE;
        }
        scenarioId = connection.createScenario();
        connection.sendToBTS(new AntennaBooleanMessage(scenarioId, antennaId, value, getType()));

        // Receives without the 60000 ms limit that the range and tilt scenarios pass.
        BtsMessage btsMsg = connection.receiveFromBTS(scenarioId);
        if(btsMsg instanceof ErrorMessage && ((ErrorMessage) btsMsg).isSuccess())
        {
            handler.notifyAntennaSet(antennaId);
        }
        else
        {
            // A failing ErrorMessage passes on its BTS code; any other reply, null included,
            // becomes 28.
            handler.notifyAntennaStatus(btsMsg instanceof ErrorMessage ? ((ErrorMessage) btsMsg).getErrorCode() : 28, antennaId);
        }
        return Boolean.TRUE;
    }
}
