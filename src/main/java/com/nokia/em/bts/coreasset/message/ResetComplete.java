/*
 * Carries only the scenario id handed to MasterMessage, with no fields of its own.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Answer: the BTS has finished its reset. */
public class ResetComplete extends MasterMessage {
    public ResetComplete(int scenarioId) {
        super(scenarioId);
    }
}
