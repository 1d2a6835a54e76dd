/*
 * Holds only the scenario id; unlike SimpleMessage, its constructor takes no XML node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer that XmlMessageParser recognises, without data. */
public class SimpleMessage2 extends MasterMessage {
    public SimpleMessage2(int scenarioId) {
        super(scenarioId);
    }
}
