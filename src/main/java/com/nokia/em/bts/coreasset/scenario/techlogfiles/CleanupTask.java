/*
 * Runs a TechLogFileScenario's execute as a BackgroundTask and, in the cleanup hook, logs a
 * message, deletes the scenario's id from its connection and clears its running flag so that start
 * accepts another run.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CleanupTask extends BackgroundTask
{
    /**
     * Debug text logged by cleanup, restored once when the class loads.
     */
    private static final String MESSAGE;

    static
    {
        MESSAGE = decode("");
    }

    /**
     * Restores an obfuscated string constant.
     */
    private static String decode(String text)
    {
        // Each character is XORed with one of five masks picked by its index mod 5, so index 7
        // takes the case 2 mask and the cycle repeats every five characters; the result is
        // interned.
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }

    CleanupTask(TechLogFileScenario scenario)
    {
        this.scenario = scenario;
    }

    /**
     * Shared with the scenario, whose package-private log, connection, scenarioId and running
     * fields cleanup reads and writes.
     */
    final TechLogFileScenario scenario;

    protected Object execute()
    {
        return scenario.execute();
    }

    @Override
    protected void cleanup()
    {
        scenario.log.debug(MESSAGE);
        scenario.connection.deleteScenario(scenario.scenarioId);
        // Without this reset every later call to start would throw IllegalStateException.
        scenario.running = false;
    }
}
