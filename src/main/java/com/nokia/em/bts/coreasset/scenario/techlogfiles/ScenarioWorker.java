/*
 * Background task that runs a BaseTechLogScenario's work: execute() hands off to the owner's
 * runScenario(), and cleanup() logs, deletes the owner's scenario id on its connection and clears
 * the owner's started flag, so the owner can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioWorker extends BackgroundTask
{
	/**
	 * Not read here; cleanup uses the owner's scenarioId instead.
	 */
	int scenarioId;
	final BaseTechLogScenario owner;
	
	private static final String MESSAGE = decode("");
	
	// Restores a string stored in XOR-encoded form.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 54;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 72;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
		
	ScenarioWorker(BaseTechLogScenario owner)
	{
		super();
		this.owner = owner;
	}
	
    protected Object execute() 
    {
    	return owner.runScenario();
    }
       
	@Override
	protected void cleanup() 
	{
		owner.logger.debug(MESSAGE);
		owner.connection.deleteScenario(owner.scenarioId);
		owner.started = false;
	}
}
