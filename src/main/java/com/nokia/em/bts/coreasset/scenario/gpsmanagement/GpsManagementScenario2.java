package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Executes GPS management message scenario.
 */
public class GpsManagementScenario2 implements Scenario {
    
	public static int instanceCount;
	
    /**
     * GPS management messages are sent through this connection.
     */
    BtsConnection connection;
    
    /**
     * Success, failure and other status of this scenario are reported using this callback.
     */
    private GpsCallback callback;

	/**
	 * if GPS management operation has been started
	 */
	boolean started;

    int scenarioId;
    
    /** Logging utility. */
    private Logger log;
    private boolean cancelled;
    
    private int mode;

    private static final String[] strings;

    // Decodes the XOR-obfuscated message strings.
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 58;
                        break;
                    case 1:
                        key = 28;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 100;
                        break;
                    default:
                        key = 114;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
    
    /**
     * Constructs new GPS management scenario object.
     * @param connection Connection for the communication towards BTS.
     * @param callback Callback interface for GPS management callback methods.
     * @param mode Mode sent with the scenario start message.
     */
    public GpsManagementScenario2(final BtsConnection connection, final GpsCallback callback, final int mode) {
    	log = Logger.getLogger(this.getClass());
    	this.connection = connection;
        this.callback = callback;
        this.mode=mode;

        // This flag is used to check, that GPS management operation has been started by using right API.
        this.started = false;
        if (BtsFactory.factoryCallCount!=0)	instanceCount++;
    }

  
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start() {
        
        if (started) {
            throw new IllegalStateException(strings[6]);
        }
        
        started = true;
        cancelled = false;
        
        new ScenarioTask(this).start();
    }

    /**
     * Executes GPS management message scenario.
     * @return null in every case; the outcome is reported through the callback.
     */
    protected Object runScenario() {

        if(BtsFactory.isSnapshotMode()) {
            log.debug(strings[1]);
            this.callback.error(0x55);
            return null;
        }

        // Create scenario
        synchronized (this) {
            scenarioId = connection.createScenario();
            // a stop that came before the scenario existed
            if (cancelled) {
                connection.interruptScenario(scenarioId);
            }
        }

        // Send scenario request.
        ScenarioStartMessage scenarioStartMesage = new ScenarioStartMessage(this.scenarioId, this.mode);
        connection.sendToBTS(scenarioStartMesage);

        BtsMessage incomingMessage = connection.receiveFromBTS(scenarioId, 60000);

        if (incomingMessage instanceof ErrorMessage) {
        	
            ErrorMessage errorMessage = (ErrorMessage)incomingMessage;
            
            if (errorMessage.isSuccess()) {
            	log.debug(strings[3]);
            	this.callback.gpsInitialized();
            }
            else {

            int errorCode = errorMessage.getErrorCode();
	            log.debug(strings[0] + errorCode);
	            this.callback.error(errorCode);
            }

            return null;
        }
        else if(incomingMessage!=null){
            log.error(strings[5]);
            this.callback.error(0x1c);
	            
            return null;
        } else if(cancelled) {
        	log.debug(strings[2]);
        	return null;
        } else{
        	log.debug(strings[4]);
        	this.callback.error(0x57);
        	return null;
        }
    }

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
	 */
	@Override
	public synchronized boolean stop() {
		if (started) {
			cancelled = true;
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	/**
	 * Runs the scenario in the background and removes it from the BTS afterwards.
	 */
	static class ScenarioTask extends BackgroundTask {

		private final GpsManagementScenario2 scenario;

		ScenarioTask(GpsManagementScenario2 scenario) {
			this.scenario = scenario;
		}

		@Override
		protected Object execute() {
			return scenario.runScenario();
		}

		@Override
		protected void cleanup() {
			scenario.connection.deleteScenario(scenario.scenarioId);
			scenario.started = false;
		}
	}
}
