/*
 * Carries out one licence query on a background thread for a LicenceScenario, reading and writing
 * that scenario's fields directly. In snapshot mode it only delegates to loadScenarioData.
 * Otherwise it opens a scenario on the connection, sends a ScenarioRequest, waits for one reply
 * and deletes the scenario. The reply's message type decides between notifyFlags with the licences
 * and a numeric status sent to the scenario's current callback. cleanup deletes the scenario id
 * and clears started, which lets LicenceScenario.start() run again.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

//
// Helper class to run the actual scenario logic 
// in background
//
class ScenarioRunner extends BackgroundTask 
{
    final LicenceScenario scenario;

    // Texts are stored encrypted and decoded when the class is loaded
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode("") };
    
    ScenarioRunner( LicenceScenario scenario )
    {
        this.scenario = scenario;
    }

    // Decodes an encrypted text
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // Same scheme as LicenceScenario.decode, but with masks 73, 75, 76, 75, 50. For
            // example, index 4 gives 4 % 5 = 4, so mask 50.
            switch (index % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    //
    // Background task to perform scenario
    //
    protected Object execute()
    {

    	// Snapshot mode never uses the connection. It returns true even when loading fails,
    	// because loadScenarioData reports its own errors to the callback.
    	if (BtsFactory.isSnapshotMode()) {
    		scenario.logger.debug(TEXTS[1]);
    		scenario.loadScenarioData();
    		return true;
    	}
        try {
            	// The id is stored on the scenario so that stop() can interrupt it and cleanup()
            	// can delete it.
            	scenario.scenarioId = scenario.connection.createScenario();
            
            // Create & send command to BTS
            ScenarioRequest command = new ScenarioRequest( scenario.scenarioId, scenario.scenarioParam,
                                                      scenario.timestamp, scenario.messageType);
            scenario.connection.sendToBTS( command );
            
            // Receive responses from BTS
            // Only one reply is expected
            BtsMessage reply = scenario.connection.receiveFromBTS( scenario.scenarioId, 
            		LicenceScenario.RECEIVE_TIMEOUT_MS );
            
            // Delete the scenario once the reply is received
            scenario.connection.deleteScenario(scenario.scenarioId);
 

            if (reply instanceof LicenceMessage) {
                LicenceMessage message = (LicenceMessage) reply;
                int type = message.getMessageType();
                // Map the BTS message type to a status for the callback
                switch(type) {
                
	                case 36 : {
	                	LicenceInfo2[] infos  = message.getLicences();
	                	
	                	// Registering here makes the scenario offer the response it is about to
	                	// store when a snapshot is saved.
	                	BtsFactory.addSnapshotListener(scenario);
	                	
	                	scenario.response = message.getContent();
	                	scenario.resultCallback.notifyFlags(infos);
	                	return true; 
	                }
	                case 77 : {          
	                	scenario.resultCallback.notifyStatus( 1 );
                        return false;   
	                }  
	                case 78 : {

	                	scenario.resultCallback.notifyStatus( 2 );
                        return false;   
	                }	
	                case 83 : {                                                                                            
	                	scenario.resultCallback.notifyStatus( 8 );                         
                        return false;   
	                }   
	                default:{
	                	scenario.logger.debug(TEXTS[2] + type );                
	                	scenario.resultCallback.notifyStatus( 5 );
                        return false;   
	                } 
                }
            }   
            else {
                // Anything that is not a LicenceMessage, including null, also yields status 5. The
                // log line shows the reply's class, or null.
                scenario.resultCallback.notifyStatus( 5 );
                scenario.logger.debug( TEXTS[4] + ((reply == null) ? null : reply.getClass() ) + TEXTS[0]);
                return false;
            }
        }       
        catch (Exception cause) {
            scenario.logger.error( TEXTS[3], cause );
            // Any exception from the create, send, receive or delete calls, or from reading the
            // reply, is reported as status 9. By then scenarioId may or may not have been
            // assigned.
            scenario.resultCallback.notifyStatus( 9 );
            return false;
        }
        
    }

    @Override
    protected void cleanup()
    {
    	// Deletes the id even if execute already deleted it, and clears started so that a new
    	// start() is accepted.
    	scenario.connection.deleteScenario(scenario.scenarioId);                   
        scenario.started = false;
    }
}
