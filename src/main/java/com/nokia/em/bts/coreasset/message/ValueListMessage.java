/*
 * The node passed to the constructor is never read; only the scenario id is stored through
 * MasterMessage.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer that XmlMessageParser recognises; no caller reads data from it. */
public class ValueListMessage extends MasterMessage {
    public ValueListMessage(int scenarioId, Node node) {
        super(scenarioId);
    }
}
