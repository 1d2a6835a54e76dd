/*
 * Runs one BTS scenario as a background task. In snapshot mode it aborts with code 85 at once;
 * otherwise it sends a reset request on a fresh scenario id and reads status replies until the
 * status leaves 52. Status 51 starts a loop that sends scenario configuration, retrying failed
 * replies after a delay until the runner's attempt count passes RETRY_LIMIT; status 53 is reported
 * as is, and other outcomes abort with a code. The task reads and changes runner state, and
 * cleanup deletes the last scenario and resets attempts and started.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioTask extends BackgroundTask {

    final BtsFlagScenario runner;
    /**
     * Holds the most recently created scenario id; it is overwritten on each retry, so cleanup
     * deletes only the last one.
     */
    int scenarioId;

    ScenarioTask(BtsFlagScenario runner) {
        this.runner = runner;
    }
    
	@Override
    protected Object execute() {
		
        if (BtsFactory.isSnapshotMode()) {
            runner.log.debug(MESSAGES[2]);
            
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                runner.log.debug(MESSAGES[3], ex);
            }
            
            runner.controller.abort(85);
            return false;
        }
        
        // Each exchange uses a new scenario id, and replies are read for that id with a 480000 ms
        // timeout.
        scenarioId = runner.connection.createScenario();
        ResetRequest resetRequest  = new ResetRequest(scenarioId, runner.mode);
        runner.connection.sendToBTS(resetRequest);
        
        BtsMessage m = runner.connection.receiveFromBTS(scenarioId, 480000L);
        // A first reply that is not a StatusMessage falls to the branches below: ErrorMessage2
        // aborts with 68, anything else, a timeout included, aborts with 28.
        if (m instanceof StatusMessage) {

            int status = ((StatusMessage) m).getStatus();
            int count = 0;
            // status 52: keep waiting for the next status message
            while (status == 52) {
                // count makes status 52 get reported to the controller only on the first pass,
                // however many 52 replies follow.
                if (count == 0 && status == 52) {
                    ++count;
                    runner.controller.reportStatus(52);
                }

                m = runner.connection.receiveFromBTS(scenarioId, 480000L);

                if (m instanceof StatusMessage){
                	status = ((StatusMessage) m).getStatus();
                	continue;
                }                    			
    			
                else if (m instanceof ErrorMessage2) {
                    runner.log.debug(MESSAGES[1]);
                    runner.controller.abort(68);
                    return false;
                }
                else if (m == null) {
                    runner.log.error(MESSAGES[10]);
                    runner.controller.abort(28);
                    return false;
                }
                
                // A reply of any other type leaves status at 52, so after a 5 second pause the
                // loop waits again on the same scenario.
                runner.log.error(MESSAGES[7]);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    runner.log.debug(MESSAGES[4], e);
                }
            }

            if (status == 51) {
                while (true) {
                    // attempts lives on the runner and is reset only in cleanup, so a count
                    // already past RETRY_LIMIT ends the loop before anything is sent.
                    if (runner.attempts > BtsFlagScenario.RETRY_LIMIT) {
                        return true;
                    }
                    
                    scenarioId = runner.connection.createScenario();
                    ScenarioConfigMessage scenarioConfig = new ScenarioConfigMessage(scenarioId, runner.resend);
                    runner.connection.sendToBTS(scenarioConfig);
                    
                    m = runner.connection.receiveFromBTS(scenarioId, 480000L);

                    // A missing reply is handled like an ErrorMessage whose isSuccess is true:
                    // both report status 51 and success.
                    if (m instanceof ErrorMessage || m == null) {
                        ErrorMessage em = (ErrorMessage) m;
                        
                        if (em == null || em.isSuccess()) {
                            runner.controller.reportStatus(51);
                            runner.controller.reportSuccess();
                            return true;
                        }

                        // Example with a limit of 3: from attempts 0, three failures raise it to
                        // 1, 2 and 3 and each retries; the fourth makes it 4 and reports that
                        // message's error code.
                        runner.attempts++;
                        if (runner.attempts > BtsFlagScenario.RETRY_LIMIT) {
                            runner.controller.reportError(em.getErrorCode());
                            return true;
                        }

                        try {
                            Thread.sleep(BtsFlagScenario.RETRY_DELAY_MS);
                        } catch (InterruptedException e) {
                            runner.log.debug(MESSAGES[9], e);
                        }
                        
                        continue;
                    }
                    if (m instanceof ErrorMessage2) {
                        runner.log.debug(MESSAGES[6]); 
                        runner.controller.abort(68);
                        return false; 
                    }
                    
                    // Any other reply type reports error 30 and returns true, unlike the abort
                    // paths, which return false.
                    runner.log.error(MESSAGES[8]);
                    runner.controller.reportError(30);
                    return true;
                }
            }
            else if (status == 53) {
                runner.controller.reportStatus(53);
                return true;
            }
            // Statuses other than 51, 52 and 53 are logged with the value appended and abort with
            // 37.
            runner.log.debug(MESSAGES[0] + status);
            runner.controller.abort(37);
            return true;
        }
        if (m instanceof ErrorMessage2) {
            runner.log.debug(MESSAGES[5]);
            runner.controller.abort(68);
            return false;
        }
        
        runner.log.error(MESSAGES[10]);
        runner.controller.abort(28);
        return false;
    }

    @Override
    protected void cleanup() {
        // Resetting attempts and started here lets the runner start a new task with a fresh retry
        // count.
        runner.connection.deleteScenario(scenarioId);
        runner.attempts = 0;
        runner.started = false;
    }

    /**
     * Log texts indexed by the call sites above, built once when the class loads.
     */
    private static final String[] MESSAGES;
	static
	{
		final String POOL[] = new String[ 11 ];
		POOL[ 0 ] = decode( "" );
		POOL[ 1 ] = decode( "" );
		POOL[ 2 ] = decode( "" );
		POOL[ 3 ] = decode( "" );
		POOL[ 4 ] = decode( "" );
		POOL[ 5 ] = decode( "" );
		POOL[ 6 ] = decode( "" );
		POOL[ 7 ] = decode( "" );
		POOL[ 8 ] = decode( "" );
		POOL[ 9 ] = decode( "" );
		POOL[ 10 ] = decode( "" );
		MESSAGES = POOL;
	}

	// XOR-decodes an obfuscated string literal with a five-character key
	private static String decode( String coded ) {
		// The loop works on the array copy from toCharArray, and the same operation applied twice
		// gives back the input; the result is interned so equal texts share one instance.
		char codedChars[] = coded.toCharArray();
		for( int idx = 0; idx < codedChars.length; idx++ ) {
			final int key;
			switch( idx % 5 ) {
				case 0:
					key = 64;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 127;
					break;
			}
			codedChars[ idx ] = (char)( codedChars[ idx ] ^ key );
		}
		return ( new String( codedChars ) ).intern();
	}

}
