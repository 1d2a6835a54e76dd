/*
 * Marker answer whose constructor ignores the DOM node it is given and stores only the scenario
 * id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;

/** Answer that carries nothing but its kind: no caller reads a field of it. */
public class ItemMessage extends MasterMessage {
    public ItemMessage(int scenarioId, Node node) {
        super(scenarioId);
    }
}
