package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.RestartableWorker;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * a base class for technology specific tech log file scenarios
 */
public abstract class AbstractTechLogFileScenario implements Scenario
{
	protected BtsConnection btsConnection;
    /** asset scenarioHandler */
	protected ScenarioHandler scenarioHandler;
    /** asset tracker */
	protected Tracker tracker;
    /** the destination where the log file is saved */
	protected String logPath;
    /** the name of the generated report for fetched log files */
	protected String reportName;
    /** set while this scenario is running */
	protected boolean running = false;
    /** boolean controlling the state of the transfer */
	protected boolean active;
	/** the tech log files scenario timeout */
	protected static final int SCENARIO_TIMEOUT_MS = 1250000;
	/** the fallback scenario status */
	protected static final int DEFAULT_STATUS = 1;
	/** the retry count */
	protected int retryCount = 0;
    /** this scenario id */
	protected int scenarioId;
    /** the pending TransferThreads */
	protected Map pendingThreads = Collections.synchronizedMap(new HashMap());
	/** the timeout listener */
	protected ActionListener timeoutListener = null;
    /** the poll listener */
	protected ActionListener pollListener = null;
	/** a flag set if a response to a scenario command is required from asset client */
	protected boolean waitingForResponse;
    /** the log4j logger */
	protected Logger logger;
    /** the names collected for the log scenario creation */
	protected List<String> pendingNames;
    /** a monitor used to control communication with asset client */
	protected Object monitor = new Object();
    /** a flag set if receiving from asset client */
	protected boolean receiving;
    /** the maximum time to wait for receive results */
	protected static final int RECEIVE_TIMEOUT_MS = 30000;
	/** the update polling interval */
    protected int pollInterval = 10000;
	/** the time to wait for stop scenario message before DELETE */
	protected static final int STOP_TIMEOUT_MS = 120000;
	/** the BtsMessage.MessageTarget */
	protected BtsMessage.MessageTarget targetType = BtsMessage.MessageTarget.BTS;

	public static int spins;

	private static final String[] strings;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for ( int i = 0; i < encoded.length; i++ )
		{
			decoded[i] = decode( encoded[i] );
		}
		strings = decoded;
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
					key = 102;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 107;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}
	
	protected abstract Object createWorker();

	public boolean isRunning() { return running; }

	/**
	 * Start of the scenario execution, by creating a restartable worker thread.
	 */
	@Override
	public void start()
	{
		if ( running ) throw new IllegalStateException( strings[8] );        

		RestartableWorker worker = new CleanupThread( this );
		worker.start();
	}
	
    protected void setPollInterval( int pollInterval )
    {
        this.pollInterval = pollInterval;
    }
    
    /**
     * Stop the specified thread, gracefully or forcefully. 
     * Also remove it from the concurrent thread map.
     * @param thread - the thread to stop
     * @param graceful - true for graceful false for forceful
     * @param threadId - thread id, used to remove it from pendingThreads map
     */
	protected void stopThread( TransferThread thread, boolean graceful, int threadId )
	{
		try
		{
            if ( thread != null ) 
			{
                // release a thread that is no longer transferring before terminating it
				if ( !thread.isTransferring() )
					thread.release();
                thread.terminate( graceful );
				thread.join();
			}
		}
		catch ( InterruptedException e )
		{
            logger.debug( strings[4], e );
		}
		
		//Always remove stopped threads from Map
        pendingThreads.remove( Integer.valueOf( threadId ) );
	}
		
    protected boolean handleResponse( BtsMessage msg )
    {
        if ( msg == null ) 
        {
            logger.debug( strings[5] );
            return false;
        }
		// acknowledge or error response
		else if ( msg instanceof ErrorMessage && waitingForResponse )
		{
			// notify the thread waiting this response.
			synchronized ( monitor )
			{
				monitor.notify();
                return true;
			}
		}
        scenarioHandler.setStatus( 28 );
        logger.error( strings[7] + msg.getClass() + strings[6] );
        return false;
    }

	protected void receiveResponse()
	{
        // stop poll timer
        if ( pollListener != null )
        {
            TimerService.getInstance().removeTimer( pollListener );
        }
        
		boolean receive;
		synchronized ( monitor )
		{
			receive = !receiving;
			receiving = true;
		}
		if ( receive )
		{
			// do receive from asset client
			btsConnection.receiveFromBTS( scenarioId, RECEIVE_TIMEOUT_MS ); 
			
			// notify the waiting thread
			synchronized ( monitor )
			{
				monitor.notify();
			}
			
			receiving = false;
			
			if ( spins == 0 )
				return;
		}
					
		// wait for the receive in progress to complete
		synchronized ( monitor )
		{
			try
			{
				monitor.wait( RECEIVE_TIMEOUT_MS );
			} 
			catch ( Exception e ) 
			{
				logger.debug( strings[9], e );
			}
		}		
	}

    protected void abort()
    {
        btsConnection.interruptScenario( scenarioId );
        btsConnection.deleteScenario( scenarioId );
        
        scenarioHandler.cancel();
        //Remove pending transfer threads
        WeakReference <TransferThread> threadReference = (WeakReference)pendingThreads.get( scenarioId );
        if ( threadReference != null )
        {
            TransferThread thread = threadReference.get();
            if ( thread != null )
                stopThread( thread, false, scenarioId );
        }
        
        // stop timeout timer
        if ( timeoutListener != null )
        {
            TimerService.getInstance().removeTimer( timeoutListener );
        }
    }

	// dispatch BtsMessage to this scenario waiter thread
	protected void dispatchMessage( BtsMessage btsMessage )
	{
        if ( btsMessage == null )
		{
			logger.debug( strings[2] );
			if ( spins == 0 )
				return;
		}
		if ( btsMessage instanceof RejectMessage )
		{
			// reject the scenario rude fashion
			scenarioHandler.setStatus( 68 );
			logger.debug( strings[1] );
			if ( spins == 0 )
				return;
		}
		// reject the scenario rude fashion
		scenarioHandler.setStatus( 28 );
		logger.debug( strings[0] + btsMessage.getClass() + strings[3] );
	}    
}
