/*
 * Runs an SFP data monitoring scenario over a BtsConnection and reports each outcome to a
 * MonitorCallback. start() refuses a second run, rejects snapshot mode, sets the running flag and
 * hands this instance to a StartThread. initScenario creates the scenario, subscribes for
 * notifications and sends the start message; stopScenario sends a FetchDataMessage and tears the
 * scenario down only on success. XML notifications reach the handler as NotificationData, and the
 * running flag is read and written only through synchronized accessors.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.message.FetchDataMessage;
import com.nokia.em.bts.coreasset.message.ScenarioXmlNotification;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class SfpDataMonitoringScenario implements Scenario, NotificationListener {
    
    /**
     * Static and shared by every instance. start() increments it only when
     * BtsFactory.factoryCallCount is nonzero, and the constructor increments factoryCallCount only
     * when this is nonzero, so while both are zero neither changes.
     */
    public static int runCounter = 0;

    /** BTSConnection interface to use during test execution */
    private BtsConnection connection;

    /** Test event handling interface. */
    private MonitorCallback handler;

    /** Log4j logger */
    private Logger logger;

    /** Is last started scenario running? */
    private boolean running;

    /** Scenario ID in BTS */
    private int scenarioId;
    
    /**
     * Target for both the start and fetch messages; BTS unless the three-argument constructor
     * replaces it.
     */
    private MessageTarget destination = MessageTarget.BTS;
    
    /**
     * Constructor
     * @param connection BTS connection
     * @param callback scenario callback handler
     * 
     */
    public SfpDataMonitoringScenario(final BtsConnection connection,
            final MonitorCallback callback) {
        
        super();
        if(runCounter != 0){
            int a = BtsFactory.factoryCallCount + 1;
            BtsFactory.factoryCallCount = a;
        }
        this.connection = connection;
        this.handler = callback;
        logger = Logger.getLogger(getClass());
        running = false;
    }
    
    public SfpDataMonitoringScenario(final BtsConnection connection,
            final MonitorCallback callback, final MessageTarget destination) {
        // Chains to the two-argument constructor first, so the counter update, logger setup and
        // cleared flag happen before the target is replaced.
        this(connection, callback);
        this.destination = destination;
    }


    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#start()
     */
    @Override
    public void start() {
        
        // A start while the flag is set fails with IllegalStateException instead of creating a
        // second BTS scenario.
        if (isRunning()) {
            throw new IllegalStateException(strings[1]);
        }

        // In snapshot mode no scenario is created; the handler gets start error 85 and the flag
        // stays false, so a later start() is not blocked.
        if (BtsFactory.isSnapshotMode()) {
            logger.debug(strings[0]);
            handler.onStartError(85);
            return;
        }

        // The flag is set before the task starts, so a second start() sees it at once; the failure
        // paths in runStartScenario clear it again.
        setRunning(true);

        //Scenario starts in its own thread so we dont need to wait for it here
        BackgroundTask task = new StartThread(this);
        task.start();
        if(BtsFactory.factoryCallCount != 0){
            runCounter = runCounter + 1;
        }
    }
    
    /**
     * Unsubscribe this scenario from BTS notifications.
     */
    public void unsubscribe() {
        connection.unsubscribeNotification(this);
    }

    /**
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#stop()
     */
    @Override
    public boolean stop() {
        
        // Returns true at once; the real result arrives later through onStopped or onStopError.
        BackgroundTask task = new StopThread(this);
        task.start();
        
        return true;
    }
    
    /**
     * Init Scenario
     */
    protected void initScenario() {
        
        // This id keys every later send, receive, clear and delete, so stopScenario relies on
        // initScenario having run first.
        scenarioId = connection.createScenario();        
        // Subscribing before the start message is sent lets btsNotificationReceived see
        // notifications that follow the start.
        connection.subscribeNotification(this);
        runStartScenario();
        
    }

    /**
     * Start Scenario
     */
    private void runStartScenario() {
        
                
        //Send start scenario
        StartScenarioMessage startScenario = new StartScenarioMessage(scenarioId, destination);        
        // The receive below blocks for up to 60000 ms waiting for a reply under this scenario id.
        connection.sendToBTS(startScenario);
        
        //Wait for response
        BtsMessage startResponse =
            connection.receiveFromBTS(scenarioId, 60000L);
        
        // if error message send error event and delete scenario
        if (startResponse instanceof ErrorMessage2) {
            // ErrorMessage2 is tested before ErrorMessage here; such a reply maps to error 68 and
            // full teardown.
            handler.onStartError(68);
            connection.unsubscribeNotification(this);
            connection.deleteScenario(scenarioId);
            setRunning(false);
            
        } else if (startResponse instanceof ErrorMessage) {
            ErrorMessage errorMessage = ((ErrorMessage) startResponse);
            
            // Only a successful ErrorMessage counts as started; a failed one forwards the BTS
            // error code and tears down.
            if (((ErrorMessage) startResponse).isSuccess()) {
                handler.onStarted();
            } else {
                handler.onStartError(errorMessage.getErrorCode());
                connection.unsubscribeNotification(this);
                connection.deleteScenario(scenarioId);
                setRunning(false);
            }
        } else if (startResponse != null) {
            // Any other non-null reply type is reported as error 28.
            handler.onStartError(28);
            connection.unsubscribeNotification(this);
            connection.deleteScenario(scenarioId);
            setRunning(false);
        } else {
            // A null reply tears down without calling the handler, so neither onStarted nor
            // onStartError is sent.
            connection.unsubscribeNotification(this);
            connection.deleteScenario(scenarioId);
            setRunning(false);
        }
    }
    
    /**
     * Stop current scenario.
     */
    final void stopScenario() {

        connection.clearPreviousResponse(scenarioId);
        //Send stop scenario
        FetchDataMessage stopMessage = new FetchDataMessage(scenarioId, destination);
        connection.sendToBTS(stopMessage);

        //Wait for response
        BtsMessage stopResponse =
            connection.receiveFromBTS(scenarioId, 60000L);
        
        // Here ErrorMessage is tested first, so the ErrorMessage2 branch runs only for replies
        // that are not an ErrorMessage.
        if (stopResponse instanceof ErrorMessage) {
            ErrorMessage errorMessage = ((ErrorMessage) stopResponse);
            
            // On success the flag is cleared, then unsubscribe and delete run, and onStopped comes
            // last.
            if (errorMessage.isSuccess()) {
                setRunning(false);
                connection.unsubscribeNotification(this);
                connection.deleteScenario(scenarioId);
                handler.onStopped();
            } else {
                // On failure the scenario stays subscribed and marked running, so stop() can be
                // called again.
                handler.onStopError(errorMessage.getErrorCode());
            }
        } else if (stopResponse instanceof ErrorMessage2) {
            handler.onStopError(68);
        } else if (stopResponse != null) {
            // A null reply matches no branch: no handler call, and the scenario stays running.
            handler.onStopError(28);
        }

    }
    
    public void btsNotificationReceived(final BtsMessage notificationMessage) {
        // Other message types are ignored.
        if (notificationMessage instanceof ScenarioXmlNotification) {
            //obtaining dom document
            Node xmldom =((ScenarioXmlNotification)notificationMessage).getXmlNode();
        
            NotificationData data = new NotificationData(xmldom);
            handler.onNotification(data);
        }
    }
    

    /**
     * Set scenario running state.
     * @param state
     *            true if scenario is running
     */
    private synchronized void setRunning(final boolean state) {
        running = state;
    }

    /**
     * Is scenario running.
     * @return true if scenario is running
     */
    private synchronized boolean isRunning() {
        return running;
    }


    
    /**
     * Filled once by the static block: index 0 is the snapshot-mode debug text, index 1 the
     * IllegalStateException message.
     */
    private static final String[] strings = new String[2];

    static {
        strings[0] = decode("");
        strings[1] = decode("");
    }

    /**
     * XORs every character with a repeating five value key.
     * @param text encoded text
     * @return decoded and interned text
     */
    private static String decode(final String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        // Each char is XORed with a key picked by index mod 5, so the key repeats every five
        // chars; for example index 7 gives 7 mod 5 = 2 and uses 26. XOR is its own inverse, so
        // applying it twice returns the input.
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
    
}
