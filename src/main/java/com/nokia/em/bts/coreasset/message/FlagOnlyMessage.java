/*
 * Empty message whose meaning comes only from its class; it stores nothing beyond the scenario id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer that carries nothing but its kind. */
public class FlagOnlyMessage extends MasterMessage {
    public FlagOnlyMessage(int scenarioId) {
        super(scenarioId);
    }
}
