package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.ascu.AntennaRpcClient;
import com.nokia.em.bts.coreasset.ascu.AntennaService;
import com.nokia.em.bts.coreasset.commissioning.Commissioner;
import com.nokia.em.bts.coreasset.commissioning.CommissioningManager;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigSource;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSettings;
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.coreasset.scenario.Scenario2;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.BtsIdentity;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmImpl;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.security.SecurityManagerImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotHandler;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpService;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * BTS service factory class. The BTS components are created through the static methods of this
 * class.
 * 
 */
public class BtsFactory {

    static public int factoryCallCount = 0;

    static public int counter = 0;

    private static final Logger logger = Logger.getLogger(BtsFactory.class);
    private static final String[] strings;

    static {
        configFileName = decode("");
        ENCODED_SETTING_NAME = decode("");
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
        masterSource = MasterRuntime.MASTER_SOURCE;
    }

    public static final int MAX_RETRIES = 10;

    public static final int DEFAULT_TIMEOUT_SECONDS = 20;

    public static final int BATCH_SIZE = 50;

    public static final String ENCODED_SETTING_NAME;

    public static final int NO_VALUE_INT = -1;

    public static final String masterSource;

    public static final String configFileName;

    /**
     * Constant for unset/undefined Float value
     */
    public static final float UNSET_FLOAT = -1;
    /**
     * Constant for unset / undefined Long value
     */
    public static final long UNSET_LONG = -1;

    /**
     * Constant for empty Text value
     */
    public static final String EMPTY_TEXT = "";

    public static final String EMPTY_PREFIX = "";

    /**
     * Map that contains possible many configuration managers (one for BTS identity).
     */
    public static Map<BtsIdentity, ConfigSource> configurationManagers = Collections
            .synchronizedMap(new HashMap<BtsIdentity, ConfigSource>());
    private static volatile ScenarioFiles scenario;

    /** prevent creation of BtsFactory instances */
    private BtsFactory() {}

    /**
     * Decodes a string obfuscated with a rotating XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Change enable/disable Master application debugging.
     * 
     * @param value
     */
    public static void setDebugMode(boolean value) {
        MasterRuntime.setDebugMode(value);
    }

    /**
     * Checks if application is enabled.
     * 
     * @return Returns application enabled state.
     */
    public static boolean isEnabled() {
        return MasterRuntime.isEnabled();
    }

    /**
     * Sets current snapshot handler
     * 
     * @param handler
     */
    public static void setSnapshotHandler(SnapshotHandler handler) {
        MasterRuntime.setSnapshotHandler(handler);
    }

    /**
     * Create a new alarm list managed by given connection.
     * 
     * @param connection Connection over which the alarm messages are sent.
     * @return Alarm list object.
     */
    public static Alarm createAlarm(BtsConnection connection) {
        logger.debug(strings[4]);
        return new AlarmImpl(connection);
    }

    /**
     * Create a new alarm list managed by given connection.
     * 
     * @param connection Connection over which the alarm related messages are sent.
     * @param messageTarget
     *            Message target of BTS messages.
     * @return Alarm list object.
     */
    public static Alarm createAlarmForMessage(BtsConnection connection, MessageTarget messageTarget) {
        logger.debug(strings[0]);
        return new AlarmImpl(connection, messageTarget);
    }

    /**
     * Create an alarm object for each {@link MessageTarget}.
     * 
     * @param connection Connection over which the alarm messages are sent.
     * @return Alarm list object.
     */
    public static Set<Alarm> createAlarms(BtsConnection connection) {
        int flag = ConfigurationSettings.controlFlag;
        logger.debug(strings[19]);
        CopyOnWriteArraySet<Alarm> set = new CopyOnWriteArraySet<Alarm>();
        for (MessageTarget messageTarget : MessageTarget.values()) {
            set.add(new AlarmImpl(connection, messageTarget));
        }
        if (factoryCallCount != 0) {
            flag++;
            ConfigurationSettings.controlFlag = flag;
        }
        return set;
    }

    /**
     * Create a scenario object for each {@link MessageTarget}.
     * 
     * @param connection Connection over which the log messages are sent.
     * 
     * @return Scenario list object.
     */
    public static Set<Scenario2> createScenarios(BtsConnection connection) {
        int flag = ConfigurationSettings.controlFlag;
        logger.debug(strings[5]);
        CopyOnWriteArraySet<Scenario2> set = new CopyOnWriteArraySet<Scenario2>();
        if (flag != 0) {
            factoryCallCount++;
        }
        for (MessageTarget messageTarget : MessageTarget.values()) {
            set.add(new ScenarioFiles(connection, messageTarget));
        }
        return set;
    }

    /**
     * Creates a default alarm list object.
     * 
     * @return Alarm list object.
     */
    public static Alarm createDefaultAlarm() {
        logger.debug(strings[16]);
        return new AlarmImpl();
    }

    /**
     * Creates a new security manager.
     * 
     * @param connection Connection over which the security messages are sent.
     * 
     * @return SecurityManager object.
     */
    public static com.nokia.em.bts.rp.master.security.SecurityManager createSecurityManager(BtsConnection connection) {
        logger.debug(strings[7]);
        return new SecurityManagerImpl(connection);
    }

    /**
     * Creates a new configuration manager for sending configuration messages to the BTS.
     * 
     * @param connection Connection over which the configuration messages are sent.
     * @param timeZoneListener
     *            Implementation of timezone listener.
     * 
     * @return ConfigurationManager object.
     */
    public static ConfigSource createConfigurationManager(BtsConnection connection,
            TimeZoneListener timeZoneListener) {
        logger.debug(strings[1]);
        return new BTSConfigurationManagerImpl(connection, timeZoneListener);
    }

    /**
     * Creates a new ConfigurationManager object for sending configuration messages to the BTS or if
     * instance already exist, return it. One instance of this handles only one Bts.
     * 
     * @param connection Connection over which the configuration messages are sent.
     * @param timeZoneListener
     *            Implementation of timezone listener.
     * @param btsIdentity
     *            to create configuration manager
     * 
     * @return ConfigurationManager object.
     */
    public static synchronized ConfigSource getOrCreateConfigurationManager(BtsConnection connection,
            TimeZoneListener timeZoneListener, BtsIdentity btsIdentity) {
        logger.debug(strings[6]);
        if (configurationManagers.get(btsIdentity) == null) {
            configurationManagers.put(btsIdentity, new BTSConfigurationManagerImpl(connection, timeZoneListener,
                    btsIdentity));
        }
        return configurationManagers.get(btsIdentity);
    }

    /**
     * Time service implementation.
     * 
     * @return TimeService object.
     */
    public static TimeService getTimeService() {
        return MasterRuntime.getTimeService();
    }

    /**
     * Returns the shared scenario object, creating it on first use, and attaches the given
     * connection to it.
     * 
     * @param connection Connection over which the scenario messages are sent.
     * 
     * @return Scenario list object.
     */
    public static synchronized Scenario2 getScenario(BtsConnection connection) {
        if (scenario == null) {
            logger.debug(strings[10]);
            scenario = new ScenarioFiles(connection);
            if (ConfigurationSettings.controlFlag != 0) {
                logger.debug(strings[11]);
                scenario.setConnection(connection);
            }
        } else {
            logger.debug(strings[11]);

            scenario.setConnection(connection);
        }
        return scenario;
    }

    /**
     * Returns the shared scenario object, creating it on first use, and attaches the given
     * connection to it.
     * 
     * @param connection Connection over which the scenario messages are sent.
     * @param messageTarget
     *            Message target used when the scenario object is created.
     * 
     * @return Scenario list object.
     */
    public static synchronized Scenario2 getScenarioForMessage(BtsConnection connection, MessageTarget messageTarget) {
        if (scenario == null) {
            logger.debug(strings[9]);

            scenario = new ScenarioFiles(connection, messageTarget);
            if (ConfigurationSettings.controlFlag != 0) {
                logger.debug(strings[8]);

                scenario.setConnection(connection);
            }
        } else {
            logger.debug(strings[8]);

            scenario.setConnection(connection);
        }
        return scenario;
    }

    /**
     * Creates a connection to BTS through the master runtime and adds the XML message factory to
     * it.
     * 
     * @return BtsConnection object.
     */
    public static BtsConnection createConnection() {
        BtsConnection connection = MasterRuntime.createConnection(false);
        connection.addMessageFactory(new XmlMessageParser());
        return connection;
    }

    /**
     * Opens a connection to BTS with the given time zone listener.
     * 
     * @param callback
     *            Listener which is added to the connection for time zone changes.
     * 
     * @return BtsConnection object.
     */
    public static BtsConnection createConnectionWithTimeZone(TimeZoneListener callback) {
        return openConnection(callback, false);
    }

    /**
     * Opens a connection to BTS. In snapshot mode a snapshot connection is started, otherwise the
     * registered connection is reused or a new one is created and registered.
     *
     * @param callback
     *            Listener which is added to the connection for time zone changes.
     * @param openNewInMerged
     *            Flag passed to a newly created connection.
     * @return Created or existing connection.
     */
    public static BtsConnection openConnection(final TimeZoneListener callback, boolean openNewInMerged) {
        if (isSnapshotMode()) {
            logger.debug(strings[13]);
            SnapshotBTSConnectionImpl snapshotConnection = new SnapshotBTSConnectionImpl(callback);
            snapshotConnection.start();
            return snapshotConnection;
        }
        logger.debug(strings[12]);

        BTSConnectionImpl bc = (BTSConnectionImpl) PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);
        if (bc == null) {
            bc = new BTSConnectionImpl(callback, openNewInMerged);
            bc.addMessageFactory(new XmlMessageParser());
            PoseidonRuntime.getInstance().registerService(bc, strings[14], false);
        }
        bc.addTimeZoneChangeListener(callback);
        bc.start();
        return bc;
    }

    /**
     * Creates a new ASCU service.
     * 
     * @return ASCUService object.
     */
    public static AntennaService createAscuService() {
        logger.debug(strings[2]);
        return new AntennaRpcClient();
    }

    /**
     * Creates a new instance of commissioning manager.
     * 
     * @param connection
     *            Connection over which the commissioning messages are sent.
     * 
     * @return commissioning manager.
     */
    public static CommissioningManager createCommissioningManager(BtsConnection connection) {
        logger.debug(strings[15]);
        return new Commissioner(connection);
    }

    /**
     * Returns version of this service interface library.
     * 
     * @return Library version.
     */
    public static String getVersion() {
        try {
            String manifestVersion = BtsFactory.class.getPackage().getImplementationVersion();
            if (manifestVersion != null) {
                return manifestVersion;
            }
        } catch (Exception e) {
            logger.error(strings[18], e);
        }
        return strings[17];
    }

    /**
     * Returns the FTP service of the Master.
     * 
     * @return the FTP service.
     */
    public static FtpService getFtpService() {
        return MasterRuntime.getFtpService();
    }

    /**
     * Sets the FTP service of the Master.
     * 
     * @param ftpService
     *            FTP service to be set.
     */
    public static void setFtpService(FtpService ftpService) {
        MasterRuntime.setFtpService(ftpService);
    }

    /**
     * Get certificate service.
     * 
     * @return CertificateService or null if it is switched off by configuration
     */
    public static CertificateService getCertificateService() {
        if (PoseidonRuntime.getInstance().getConfiguration().getBoolean(strings[3])) {
            return null;
        }
        return (CertificateService) PoseidonRuntime.getInstance().getService(CertificateService.class);
    }

    /**
     * Method for adding BTS Snapshot Listener.
     * 
     * @param listener
     *            to add.
     */
    public static void addSnapshotListener(SnapshotListener listener) {
        MasterRuntime.addSnapshotListener(listener);
    }

    /**
     * Method for removing BTS Snapshot Listener.
     * 
     * @param listener
     *            to be removed.
     */
    public static void removeSnapshotListener(SnapshotListener listener) {
        MasterRuntime.removeSnapshotListener(listener);
    }

    /**
     * Shuts down the master runtime.
     */
    public static void shutdown() {
        MasterRuntime.shutdown();
    }

    /**
     * Checks whether master is running in snapshot mode.
     *
     * @return True if snapshot mode is on, otherwise false.
     */
    public static boolean isSnapshotMode() {
        return MasterRuntime.isSnapshotMode();
    }

    /**
     * Returns the server URL of the master runtime.
     *
     * @return the server URL.
     */
    public static URL getServerUrl() {
        return MasterRuntime.getServerUrl();
    }
}
