package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.RestartableWorker;

/**
 * A scenario cleanup after completion of various steps.
 */
class CleanupThread extends RestartableWorker
{
    private static final String waitMessage;

	protected Object createWorker()
	{
		return scenario.createWorker();
	}
	
    final AbstractTechLogFileScenario scenario;
    
	/**
	 * The default constructor
	 */
	CleanupThread( AbstractTechLogFileScenario scenario )
	{
        this.scenario = scenario;
	}
	
	@Override
	protected void cleanup()
	{
		// wait for a receive in progress before cleaning up
		if ( scenario.receiving ) 
		{			
			synchronized ( scenario.monitor )
			{
				try
				{
                    scenario.monitor.wait( scenario.RECEIVE_TIMEOUT_MS );
				} 
				catch ( InterruptedException e ) 
				{
					scenario.logger.debug( waitMessage, e );
				}
			}					
		}
		
		//scenario clean up operations
		scenario.btsConnection.deleteScenario( scenario.scenarioId );
		scenario.running = false;
	}

	static 
	{
		waitMessage = decode( "" );
	}

	/**
	 * Restores an obfuscated string literal by xor-ing every character with a rotating key.
	 */
	private static String decode( String encoded )
	{
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 69;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}
}
