/*
 * Reacts to a timer firing by stopping the runner's scenario on the BTS: a scenario whose name
 * matches one of two strings built at class load gets a cancel message, and any other gets an
 * abort, both carrying the runner's scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioAbortMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Timer listener which sends a cancel or abort message for the scenario of
 * its runner.
 */
class TimeoutListener implements ActionListener {

    /**
     * Its name, id and connection are read again each time the timer fires.
     */
    final BtsCommandScenario runner;

    /**
     * Holds the two scenario names that are cancelled instead of aborted.
     */
    private static final String[] strings;

    // Decodes the obfuscated string constants
    static {
        String[] ls = new String[2];
        ls[0] = decode("");
        ls[1] = decode("");
        strings = ls;
    }

    TimeoutListener(BtsCommandScenario runner) {
        this.runner = runner;
    }

    /**
     * XORs each character with a key chosen by its position modulo five, so the keys repeat every
     * five characters, and interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
            case 0:
                key = 94;
                break;

            case 1:
                key = 52;
                break;

            case 2:
                key = 5;
                break;

            case 3:
                key = 14;
                break;

            default:
                key = 60;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public void actionPerformed(ActionEvent activityevent) {
        if (runner.scenarioName.equals(strings[1]) ||
                runner.scenarioName.equals(strings[0])) {
            // The return keeps a matched scenario from also receiving an abort.
            runner.connection.sendToBTS(new ScenarioCancelMessage(runner.scenarioId));
            return;
        }
        runner.connection.sendToBTS(new ScenarioAbortMessage(runner.scenarioId));
    }
}
