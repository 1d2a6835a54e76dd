/*
 * Runs one AntennaScenario in the background for the BackgroundTask framework. execute() only
 * delegates to the scenario's own execute(). cleanup() deletes the scenario id on the shared
 * connection, reports any failure of the run to the log, and finally clears the scenario's started
 * flag so it can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class AntennaScenarioTask extends BackgroundTask
{
    final AntennaScenario outer;

    private final static String errorText = decode("");

    // the text is stored XOR-encoded and decoded once when the class is loaded
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    protected Object execute()
    {
        return outer.execute();
    }

    @Override
    protected void cleanup()
    {
        outer.connection.deleteScenario(outer.scenarioId);
        try
        {
            getResult();
        }
        catch (Exception ex)
        {
            outer.logger.error(errorText, ex);
        }
        outer.started = false;
    }

    AntennaScenarioTask(AntennaScenario scenario)
    {
        outer = scenario;
    }
}
