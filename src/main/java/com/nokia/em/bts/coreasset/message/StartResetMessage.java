/*
 * Has no fields of its own; the scenario id is passed to MasterMessage.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: start a reset. */
public class StartResetMessage extends MasterMessage {
    public StartResetMessage(int scenarioId) {
        super(scenarioId);
    }
}
