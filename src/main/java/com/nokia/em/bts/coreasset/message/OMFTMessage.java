/*
 * Immutable request wrapping one text string under a scenario id; the text is stored as given and
 * returned by getText.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Request: a text for the running test scenario. */
public class OMFTMessage extends MasterMessage {
    private final String text;

    public OMFTMessage(int scenarioId, String text) {
        super(scenarioId);
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
