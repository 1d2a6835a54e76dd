/*
 * Performs an antenna-type query for an AntennaTypeScenario. It sends an AntennaTypeMessage and
 * interprets at most two replies read under the same scenario id. Depending on the reply's type,
 * the handler receives either the result type and value or a status code. cleanup() deletes the
 * scenario, logs any failure of execute(), and clears the scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.message.AntennaTypeMessage;
import com.nokia.em.bts.coreasset.message.AntennaResultMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetFlagMessage;
import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class AntennaTypeTask extends BackgroundTask
{

    final AntennaTypeScenario outer;
    /**
     * Stays 0 until execute() assigns it, and is read by cleanup() for deleteScenario.
     */
    int scenarioId;

    // texts are stored XOR-encoded and decoded once when the class is loaded
    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    AntennaTypeTask(AntennaTypeScenario antennaTypeScenario)
    {
        outer = antennaTypeScenario;
    }

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Every path returns Boolean.TRUE. In snapshot mode nothing is sent and, unlike
     * AntennaScenario, the handler gets no callback at all.
     */
    protected Object execute()
    {
        if(BtsFactory.isSnapshotMode())
        {
            return Boolean.TRUE;
        }
        scenarioId = outer.connection.createScenario();
        AntennaTypeMessage message = new AntennaTypeMessage(scenarioId, outer.antennaId, outer.type);
        outer.connection.sendToBTS(message);

        BtsMessage btsMsg = outer.connection.receiveFromBTS(scenarioId);
        // A successful ErrorMessage is treated as an acknowledgement only, and the real answer is
        // read as a second message. A failed ErrorMessage is kept and handled below.
        if(btsMsg instanceof ErrorMessage && ((ErrorMessage) btsMsg).isSuccess())
        {
            btsMsg = outer.connection.receiveFromBTS(scenarioId);
        }
        // A CoreAssetFlagMessage reply reports status 40.
        if(btsMsg instanceof CoreAssetFlagMessage)
        {
            outer.logger.debug(TEXTS[3]);
            outer.handler.notifyAntennaTypeStatus(40, outer.antennaId);
            return Boolean.TRUE;
        }
        // Reached by a failed first reply, or by a second reply that is again an ErrorMessage of
        // either kind. Both report status 31, and the error code appears only in the log.
        if(btsMsg instanceof ErrorMessage)
        {
            ErrorMessage error = (ErrorMessage) btsMsg;
            outer.logger.debug(TEXTS[4] + (!error.isSuccess()) + TEXTS[0] + error.getErrorCode());
            outer.handler.notifyAntennaTypeStatus(31, outer.antennaId);
            return Boolean.TRUE;
        }
        // Forwards the result's type and value together with the antenna id.
        if(btsMsg instanceof AntennaResultMessage)
        {
            outer.logger.debug(TEXTS[2]);
            AntennaResultMessage antennaResult = (AntennaResultMessage) btsMsg;
            outer.handler.notifyAntennaType(antennaResult.getResultType(), antennaResult.getResultValue(), outer.antennaId);
        }
        else
        {
            outer.logger.debug(TEXTS[1]);
            outer.handler.notifyAntennaTypeStatus(28, outer.antennaId);
        }
        return Boolean.TRUE;
    }

    @Override
    protected void cleanup()
    {
        outer.connection.deleteScenario(scenarioId);
        try
        {
            getResult();
        }
        catch (Exception e)
        {
            outer.logger.error(TEXTS[5], e);
        }
        outer.started = false;
    }
}
