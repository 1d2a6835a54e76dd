package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.CoreAssetValueMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Sends the <code>ScenarioRequestMessage</code> and waits for response.
 */
public class HwStateScenario implements Scenario, NotificationListener {
    
    private BtsConnection connection;
    private HwStateRequest stateHandler;	// State handler utility informed when cable state changes.
    private static final int responseTimeoutMs = 30000;	// Time to wait for the response, after which scenario times out.
	private int scenarioId;	// ID of the BTS communication scenario.
	private boolean active;

	/** Logging utility. */
    private Logger log = Logger.getLogger(getClass());

    private static final String[] strings;

    /**
     * Constructor.
     * @param connection BTS connection utility, needed to send and receive the messages.
     * @param stateHandler Callback interface which is notified as the state of cable(s) changes.
     */
	public HwStateScenario(BtsConnection connection, HwStateRequest stateHandler) {
	    this.connection = connection;
		this.stateHandler = stateHandler;
	}
	
	/**
	 * @see Scenario#start()
	 */
	@Override
	public void start() {
	    if (isActive()) {
	        this.log.debug(HwStateScenario.strings[3]);
	        throw new IllegalStateException(HwStateScenario.strings[2]);
	    }

	    setActive(true);
	
		BackgroundTask backgroundTask = new RequestTask(this);
		backgroundTask.start();
	}

	/**
	 * @see Scenario#stop()
	 */
    @Override
    public boolean stop() {
        if (this.active) {
            this.connection.interruptScenario(this.scenarioId);
        }

        return true;
    }

    /**
     * @see NotificationListener
     */
    public void btsNotificationReceived(BtsMessage message) {
        // Not being used in HW Scenario Handling.
    }
	
	/**
	 * Sends a request message to BTS and waits for the response.
	 * @return whether another response is expected.
	 */
	final boolean requestAndWait() {
    	// Create scenario - Communication scenario ID for sending messages to BTS and getting the response.
        scenarioId = connection.createScenario();

        // Send scenario request.
        ScenarioRequestMessage scenarioRequestMessage = new ScenarioRequestMessage(this.scenarioId);
        connection.sendToBTS(scenarioRequestMessage);

        // Inform the state handler, so it can request for cable states updates from other layers.
        stateHandler.requestSent();

        // Wait for a response from BTS.
        BtsMessage response = connection.receiveFromBTS(scenarioId, responseTimeoutMs);

    	return handleResponse(response);
	}

	/**
	 * Handles the response.
	 * @param response
	 */
	private boolean handleResponse(BtsMessage response) {

		boolean keepWaiting;
		
        if (response instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage)response;
            if (errorMessage.isSuccess()) {
            	this.handleAcknowledgedResponse();
            	keepWaiting = false;
            }
            else {
            	stateHandler.requestNotAcknowledged();
            	keepWaiting = false;
            }
        }
        else if (response instanceof ErrorMessage2) {
        	stateHandler.requestFailed(HwStateRequest.Outcome.TIMEOUT);
        	keepWaiting = false;

       }
        else if (response==null) {
            log.error(HwStateScenario.strings[0]);
            stateHandler.requestFailed(HwStateRequest.Outcome.UNKNOWN);
            keepWaiting = false;
      }        
        else {
            log.error(HwStateScenario.strings[1]);
        	stateHandler.requestFailed(HwStateRequest.Outcome.UNKNOWN);
            keepWaiting = false;
        }
    	if (!keepWaiting) {
    		active = false;
    		this.connection.deleteScenario(this.scenarioId);
    	}
    		
    	return keepWaiting;
	}

    /**
     * Handles response which has already been ACKed.
     */
    private void handleAcknowledgedResponse() {
    	
        // Another scenario message will be handled in the same scenario.
        // Inform the state handler that edge update(s) are now expected.
        stateHandler.updatesExpected();
        
        // Scenario ID has remained the same => receiveFromBTS is used without timeout.
        BtsMessage incomingMessage = connection.receiveFromBTS(this.scenarioId);

        if (incomingMessage instanceof CoreAssetValueMessage2) {

        	// Retrieve the state value from the message.
            CoreAssetValueMessage2 cavm = (CoreAssetValueMessage2)incomingMessage;
            String state = cavm.getValue();
            if (state.equals(HwState.Available.toString())) {
                stateHandler.stateChanged(HwState.Available);
            }
            else if (state.equals(HwState.AlreadyInModel.toString())) {
                stateHandler.stateChanged(HwState.AlreadyInModel);
            }
            else if (state.equals(HwState.NotAvailable.toString())) {
                stateHandler.stateChanged(HwState.NotAvailable);
            }
        }
        else if (incomingMessage instanceof ErrorMessage2) {
            stateHandler.requestFailed(HwStateRequest.Outcome.TIMEOUT);
        }
        else if (incomingMessage==null) {
            log.error(HwStateScenario.strings[4]);
            stateHandler.requestFailed(HwStateRequest.Outcome.UNKNOWN);
        }        
        else {
        	log.error(HwStateScenario.strings[5]);
        	stateHandler.requestFailed(HwStateRequest.Outcome.UNKNOWN);
        }
        return;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    protected boolean isActive() {
        return this.active;
    }

    /** Runs the request and its wait in the background. */
    static class RequestTask extends BackgroundTask {
        private final HwStateScenario scenario;

        RequestTask(HwStateScenario scenario) {
            this.scenario = scenario;
        }

        @Override
        protected Object execute() {
            return scenario.requestAndWait();
        }
    }

    
	/**
	 * Initialize the service specific constant strings array
	 */
	  static {
	    String[] encoded = { "", "", "", "", "", "" };
	    String[] decoded = new String[encoded.length];
	    for (int index = 0; index < encoded.length; index++) {
	      char[] chars = encoded[index].toCharArray();
	      int position = 0;
	      while (position < chars.length) {
	        int key;
	        switch (position % 5) {
	          case 0:
	            key = 32;
	            break;
	          case 1:
	            key = 66;
	            break;
	          case 2:
	            key = 102;
	            break;
	          case 3:
	            key = 41;
	            break;
	          default:
	            key = 104;
	            break;
	        }
	        chars[position] = (char) (chars[position] ^ key);
	        position++;
	      }
	      decoded[index] = new String(chars).intern();
	    }
	    strings = decoded;
	  }
}
