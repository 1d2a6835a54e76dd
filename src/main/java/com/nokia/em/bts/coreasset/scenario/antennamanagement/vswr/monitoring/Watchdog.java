/*
 * One-shot Swing timer that calls its listener once, on the event dispatch thread, unless it is
 * stopped first.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Fires its listener once if it is not stopped before its timeout (60 s unless set).
 */
class Watchdog extends Timer {
    /** Switch that the VSWR monitor classes read; unset, they take their normal course. */
    static boolean flag;

    Watchdog(ActionListener listener) {
        super(60000, listener);
        // Without this, a Swing Timer fires again after every delay.
        setRepeats(false);
    }

    /**
     * Only the initial delay matters for a non-repeating timer, so this alone sets when it fires.
     * Call it before start.
     */
    void setTimeout(int delay) {
        setInitialDelay(delay);
    }
}
