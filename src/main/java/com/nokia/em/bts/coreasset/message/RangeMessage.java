/*
 * Empty marker message; only its class and the scenario id given to the superclass carry meaning.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer that carries nothing but its kind. */
public class RangeMessage extends MasterMessage {
    public RangeMessage(int scenarioId) {
        super(scenarioId);
    }
}
