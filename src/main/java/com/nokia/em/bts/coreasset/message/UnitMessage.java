/*
 * Only the scenario id is kept; the constructor takes no XML node or other data.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer that XmlMessageParser recognises, without data. */
public class UnitMessage extends MasterMessage {
    public UnitMessage(int scenarioId) {
        super(scenarioId);
    }
}
