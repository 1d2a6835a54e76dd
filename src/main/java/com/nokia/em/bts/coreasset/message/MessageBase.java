/*
 * Base for answers, giving subclasses a mutable index, a payload string and a trimming int parser.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/** Base of answers that keep an index and the XML text of their payload. */
public abstract class MessageBase extends MasterMessage {
    /**
     * Holds -1 until a subclass sets it.
     */
    protected int index = -1;
    protected String payload;

    protected MessageBase(int scenarioId) {
        super(scenarioId);
    }

    /**
     * Surrounding whitespace is trimmed first; null or non-numeric text throws.
     */
    protected static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }
}
