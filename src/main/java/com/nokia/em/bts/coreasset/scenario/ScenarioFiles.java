/*
 * Builds BTS scenario objects as a factory implementing Scenario2. Each create method constructs a
 * new scenario from its arguments plus the connection held here and, for most methods, the current
 * message target, then returns it. The connection and target can be replaced at any time; a
 * scenario built earlier keeps the references it was given, while later ones get the new values.
 * One PerformanceSession is created lazily and shared by every performance scenario from the same
 * instance. A FileInfo and a table of strings decoded at class load are static, so all instances
 * share them.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Ac8021XConfigListener;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Ac8021XConfigParams;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Ac8021XRetryScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Ac8021XSingleScenario;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ConfigListener;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsConfigParams;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsRetryScenario;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsSingleScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulListener;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulRequest;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulRetryScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulStarter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaAlignmentScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaBooleanScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfiguration;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaRangeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSetting;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTypeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PimCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PimMonitor;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfig;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCreateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDirection;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDualListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDualScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOperation;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOperationListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOperationScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeQueryListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeQueryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStepListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStepScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationListener;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthResponseListener;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthResponseScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthSessionListener;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthSessionScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCaseData;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCaseScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCommandScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsDelayScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsFileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsFlagScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsInitScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestParams;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestStarter;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestData;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.MonitorCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningConfiguration;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ConfigRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConfigScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferOperation;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataSnapshot;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceExport;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceImport;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInput;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceLoader;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceOptions;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRead;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSettings;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSpec;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoCallback;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoRequest;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementScenario2;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsHardwareScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsResponseHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DebugFlags;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommand;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwComponent;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwNameCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwNameScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameterScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPort;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwReleaseListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwReleaseScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequestScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequestScenario2;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwResultHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSetting;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwToggleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptibleHardwareScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallbacks;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioContext;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioStopper;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario2;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceTypeScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSchedule;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSession;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSource;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSpec;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestFileRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestFileScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestStarter;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ResultReporter;
import com.nokia.em.bts.coreasset.scenario.reset.BasicResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetRetryScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountListener;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountRequestType;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndRequest;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndScenario;
import com.nokia.em.bts.coreasset.scenario.snapshotcanceling.SnapshotCancelScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.FileUploadScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareLoadScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.UploadResultHandler;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioConfig;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario3;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario4;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogKind;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogQuery;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRetryScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTarget;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.poseidon.frameworks.raml.RamlRequest;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * A factory instance carries three pieces of mutable state into the scenarios it builds:
 * connection, target and the lazily made performance session. None of them is synchronized, so
 * callers that mutate and create from different threads must coordinate themselves.
 */
public class ScenarioFiles implements Scenario2
{

    /**
     * Handed unchanged to every scenario built here; the constructors and setConnection store it
     * without a null check, so a null connection surfaces only inside whichever scenario first
     * uses it.
     */
    private BtsConnection connection;
    /**
     * Starts as BTS and stays so unless the two-argument constructor or setTarget replaces it;
     * only factories that pass target see the change.
     */
    private MessageTarget target = MessageTarget.BTS;
    /**
     * Static, so one value is shared by every ScenarioFiles instance. It is null until setFileInfo
     * is called, and copyFileInfo relies on that null to signal that nothing is set.
     */
    private static FileInfo fileInfo = null;
    /**
     * Created on the first performance request and then reused, so all performance scenarios from
     * this instance share one session, including its schedule and spec.
     */
    private PerformanceSession session;
    /**
     * Public and static, so any code can read or change it, and the change is seen by every
     * instance. The performance factories below read it.
     */
    public static boolean toggle = false;
    /**
     * Filled once by the static initializer; the BtsScenario factories read fixed indexes from it,
     * so every index used must stay below the encoded array's length.
     */
    private static final String[] strings;

    /**
     * Runs once when the class is loaded, before any constructor or static method, so strings is
     * ready by the time any factory reads it.
     */
    static
    {
        // Twenty-two entries, indexes 0 through 21. The factories refer to them by position, so
        // inserting or removing an entry shifts every later index and changes which value each
        // factory passes.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Sized from encoded so that strings[i] always corresponds to encoded[i].
        strings = new String[ encoded.length ];
        for ( int index = 0; index < encoded.length; index++ )
        {
            // Each entry is decoded independently; the key position restarts at 0 for every
            // string, because decode counts positions from the start of its own argument.
            strings[ index ] = decode( encoded[ index ] );
        }
    }

    // each character is XORed with a repeating five-value key
    private static String decode( String value )
    {
        // toCharArray returns a fresh array, so the loop below changes only this copy and leaves
        // the argument string untouched.
        char[] chars = value.toCharArray();
        for ( int position = 0; position < chars.length; position++ )
        {
            int key;
            // The key cycles with period five. Position 7, for example, gives 7 % 5 = 2, selecting
            // 87; positions 4, 9 and 14 all fall to the default branch and use 77.
            switch ( position % 5 )
            {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 77;
                    break;
            }
            // XOR with the same key twice gives back the original character, so running decode
            // over its own output restores its input. The cast back to char is safe because every
            // key is below 128 and the high bits of the character pass through unchanged.
            chars[ position ] = (char) ( chars[ position ] ^ key );
        }
        // intern returns the pooled instance for this content, so equal decoded values share one
        // String object.
        return new String( chars ).intern();
    }

    /**
     * Leaves target at its BTS default.
     */
    public ScenarioFiles( BtsConnection connection )
    {
        this.connection = connection;

    }

    /**
     * Sets the target directly; a null target is stored as given and passed on to the scenarios
     * built afterwards.
     */
    public ScenarioFiles( BtsConnection connection, MessageTarget target )
    {
        this.connection = connection;
        this.target = target;
    }

    /**
     * Only the session and scenarios created after this call see the new connection; scenarios
     * already built keep the old one.
     */
    public void setConnection( BtsConnection connection )
    {
        this.connection = connection;

        // No session exists until a performance factory has run, so there is nothing to update
        // before that.
        if ( session != null )
        {
            // The reset comes before the new connection is set, so whatever the session held for
            // the old connection is cleared before it is attached to the new one.
            session.reset();
            session.setConnection( connection );
        }
    }

    public MessageTarget getTarget()
    {
        return target;
    }

    /**
     * Affects only factories called afterwards and only those that pass target; methods that omit
     * target ignore this value.
     */
    public void setTarget( MessageTarget target )
    {
        this.target = target;
    }

    /**
     * Replaces the shared value for every instance. Passing null clears it, after which
     * copyFileInfo returns null.
     */
    public static void setFileInfo( FileInfo info )
    {
        fileInfo = info;
    }

    /**
     * Gives callers their own FileInfo object, built from the address, user, password and
     * directory getters, so replacing fields on the returned object cannot touch the shared static
     * one.
     */
    public static FileInfo copyFileInfo()
    {
        // Unset shared info yields null instead of an exception; callers must check for it.
        if ( fileInfo == null )
            return null;

        return new FileInfo( fileInfo.getAddress(), fileInfo.getUser(), fileInfo.getPassword(), fileInfo.getDirectory() );
    }

    @Override
    public final Scenario createCommissioningScenario( CommissioningConfiguration configuration )
    {
        // No target is passed here; the scenario receives only the configuration and the
        // connection.
        return new CommissioningScenario( configuration, connection );
    }

    @Override
    public final Scenario createFrequencyDifferenceScenario( FrequencyDifferenceSpec spec, FrequencyDifferenceSpec.FrequencyDifferenceCallback callback, FrequencyDifferenceSpec.FrequencyDifferenceListener ftpCallback, FrequencyDifferenceSpec.FrequencyDifferenceSource fileHandler )
    {
        // This overload adds a file handler as the fifth constructor argument; the overload below
        // leaves it out, and the constructor it calls fills that gap itself.
        return new FrequencyDifferenceScenario( connection, spec, callback, ftpCallback, fileHandler, target );
    }

    @Override
    public final Scenario createFrequencyDifferenceScenario( FrequencyDifferenceSpec spec, FrequencyDifferenceSpec.FrequencyDifferenceCallback callback, FrequencyDifferenceSpec.FrequencyDifferenceListener ftpCallback )
    {
        return new FrequencyDifferenceScenario( connection, spec, callback, ftpCallback, target );
    }

    @Override
    public final Scenario createFrequencyDifferenceScenarioWithName( FrequencyDifferenceSpec spec, FrequencyDifferenceSpec.FrequencyDifferenceCallback callback, String name, FrequencyDifferenceSpec.FrequencyDifferenceListener ftpCallback )
    {
        // The name sits between callback and ftpCallback in the constructor call, matching the
        // parameter order of this method.
        return new FrequencyDifferenceScenario( connection, spec, callback, name, ftpCallback, target );
    }



    @Override
    public final Scenario createHwParameterScenario( HwParameter parameter, HwParameter.SourceType sourceType, int transactionId, int functionId, HwParameter.EnableMode enableMode )
    {
        // Transaction and function identifiers are passed as plain ints without checks, so any
        // range rules belong to HwParameterScenario.
        return new HwParameterScenario( connection, parameter, sourceType, transactionId, functionId, enableMode, target );
    }



    @Override
    public final Scenario createHwSettingScenario( HwSetting setting, boolean value )
    {
        // A setting and its boolean value are turned into an InterruptibleHardwareScenario, not a
        // class named after settings.
        return new InterruptibleHardwareScenario( connection, setting, value, target );
    }


    @Override
    public final Scenario createGpsScenario( GpsListener listener, int transactionId, boolean mgwType )
    {
        // mgwType is forwarded as given; GpsManagementScenario decides how it changes the
        // exchange.
        return new GpsManagementScenario( connection, listener, transactionId, mgwType, target );
    }

    @Override
    public final Scenario createGpsScenario2( GpsScenarioListener listener, int transactionId )
    {
        // Unlike createGpsScenario above, this variant is built without the target, so setTarget
        // has no effect on it.
        return new GpsManagementScenario2( connection, listener, transactionId );
    }

    @Override
    public Scenario createRaeCreateScenario( RaeConfig config, int raeId )
    {
        // Not final, so a subclass may replace it; the RAE configuration and id go through without
        // the target.
        return new RaeCreateScenario( connection, config, raeId );
    }



    @Override
    public final Scenario createTechLogQuery( TechLogKind kind, String query, int parameter, Map<Long, Long> map )
    {
        // The map keyed and valued by Long is handed over directly, so later changes to it by the
        // caller remain visible to the query.
        return new TechLogQuery( connection, kind, query, parameter, map, target );

    }

    @Override
    public final Scenario createTechLogQuery( TechLogKind kind, int counter, List<TechLogFilter> filters )
    {
        return new TechLogQuery( connection, kind, counter, filters, target );
    }

    @Override
    public final Scenario createTechLogQuery( TechLogKind kind )
    {
        // The only TechLogQuery overload here called without target; the other three pass it last.
        return new TechLogQuery( connection, kind );
    }

    @Override
    public final Scenario createTechLogQuery( TechLogKind kind, String query )
    {
        return new TechLogQuery( connection, kind, query, target );
    }



    @Override
    public final Scenario createTechLogFileScenario4( TechLogKind techLogKind, String requester )
    {
        // The requester string follows the kind; the overload below takes the same arguments plus
        // an id list, in a different order.
        return new TechLogFileScenario4( connection, techLogKind, requester, target );
    }

    @Override
    public final Scenario createTechLogFileScenario4WithIds( TechLogKind techLogKind, String requester, List<Integer> list )
    {
        // The constructor takes target before requester, unlike the previous method, where target
        // comes last; keep this order when editing either overload.
        return new TechLogFileScenario4( connection, techLogKind, target, requester, list );
    }


    @Override
    public final Scenario createSetRndScenario( SetRndRequest request, String action )
    {
        // The action string is passed before target; the overload below puts target ahead of the
        // filename and id list.
        return new SetRndScenario( connection, request, action, target );
    }

    @Override
    public final Scenario createSetRndScenarioWithIds( SetRndRequest request, String filename, List<Integer> parameterIds )
    {
        // parameterIds is passed as the caller's list object, so changes the caller makes to it
        // afterwards reach the scenario too.
        return new SetRndScenario( connection, request, target, filename, parameterIds );
    }

    @Override
    public final Scenario createAntennaTypeScenario( AntennaSetting setting, int antennaId )
    {
        // Uses the setting and antenna id alone; the following factories add tilt, power or a flag
        // to the same pair.
        return new AntennaTypeScenario( connection, setting, antennaId, target );
    }


    @Override
    public final Scenario createAntennaScenario( AntennaSetting setting, int antennaId, float tilt, float power )
    {
        // tilt and power travel as float without range checks in this method.
        return new AntennaScenario( connection, setting, antennaId, tilt, power, target );
    }

    @Override
    public final Scenario createAntennaBooleanScenario( AntennaSetting setting,
            int antennaId, boolean value )
    {
        return new AntennaBooleanScenario( connection, setting, antennaId, value, target );
    }




    @Override
    public final Scenario createAntennaAlignmentScenario( AntennaConfiguration configuration, int antennaId, Float frequency, Byte[] data )
    {
        // frequency and data are boxed types, so null can be passed through unchanged; the
        // overload below takes primitive floats and cannot receive null.
        return new AntennaAlignmentScenario( connection, configuration, antennaId, frequency, data, target );
    }

    @Override
    public final Scenario createAntennaAlignmentScenarioWithRange( AntennaConfiguration config, int antennaId, float tilt, float azimuth )
    {
        // Same class as above, chosen by the primitive float pair tilt and azimuth instead of a
        // Float and a Byte array.
        return new AntennaAlignmentScenario( connection, config, antennaId, tilt, azimuth, target );
    }

    @Override
    public final Scenario createAntennaRangeScenario( AntennaConfiguration conf, int antennaId, int value )
    {
        return new AntennaRangeScenario( connection, conf, antennaId, value, target );
    }

    @Override
    public final Scenario createAntennaTiltScenario( AntennaConfiguration conf, int antennaId, int modeSelect, float azimuth )
    {
        // modeSelect is a raw int; the meanings of its values live in AntennaTiltScenario.
        return new AntennaTiltScenario( connection, conf, antennaId, modeSelect, azimuth, target );
    }


    @Override
    public final Scenario createPerformanceScenario( PerformanceSource source, FileTransferListener2 callback, String parser, Map parameters, boolean realtimeOnly )
    {

        // The session is bound to the connection current at first use; setConnection later moves
        // it to a new connection.
        if ( session == null )
            session = new PerformanceSession( connection );

        // realtimeOnly fills the same constructor position that the next overload fills with
        // doParse.
        return new PerformanceScenario( connection, source, callback, session, parser, parameters, realtimeOnly, target );
    }

    @Override
    public final Scenario createPerformanceScenarioWithListener( PerformanceSchedule schedule,
            PerformanceSource source, FileTransferListener2 ftpCallback, String parser,
            Map parameters, boolean doParse )
    {

        boolean state = toggle;

        if ( session == null )
            session = new PerformanceSession( connection );

        // Sets the schedule on the shared session, replacing any schedule an earlier call set,
        // before the scenario is built around that session.
        session.setSchedule( schedule );

        PerformanceScenario scenariospec = new PerformanceScenario( connection, source, ftpCallback, session, parser, parameters, doParse, target );

        if ( BtsFactory.factoryCallCount != 0 )
            toggle = !state;

        return scenariospec;
    }

    @Override
    public final Scenario createPerformanceSpecScenario(
            PerformanceSpec spec,
            PerformanceSchedule schedule,
            PerformanceSource source,
            FileTransferListener2 ftpCallback,
            String parser,
            Map parameters,
            boolean doParse )
    {

        boolean state = toggle;

        if ( session == null )
            session = new PerformanceSession( connection );


        // Schedule and then spec are written onto the shared session, replacing values from
        // earlier calls on this instance.
        session.setSchedule( schedule );
        session.setSpec( spec );

        // The spec is also passed straight to the constructor, so the scenario gets it both
        // directly and through the session.
        PerformanceScenario scenariospec = new PerformanceScenario( connection, source, spec, ftpCallback, session, parser, parameters, doParse, target );

        if ( state )
        {
            BtsFactory.factoryCallCount++;
        }

        return scenariospec;
    }





    @Override
    public final Scenario createFrequencyDifferenceDataScenario( FrequencyDifferenceOptions options, FileTransferListener2 ftpCallback )
    {
        // Options and the transfer listener are forwarded; the overload below also supplies a
        // scenario name and a subfolder.
        return new FrequencyDifferenceDataSnapshot( connection, ftpCallback, options, target );
    }

    @Override
    public final Scenario createFrequencyDifferenceDataScenarioWithNames( FrequencyDifferenceOptions options, FileTransferListener2 ftpCallback, String scenarioName, String subfolder )
    {
        return new FrequencyDifferenceDataSnapshot( connection, ftpCallback, options, target, scenarioName, subfolder );
    }


    @Override
    public final Scenario createFileUploadScenario( FileTransferListener2 ftpCallback, File uploadedFile, boolean isRoot )
    {
        // isRoot is forwarded as given; File is not checked for existence here.
        return new FileUploadScenario( connection, ftpCallback, uploadedFile, isRoot, target );
    }

    @Override
    public final Scenario createFileUploadScenarioWithResultHandler( FileTransferListener2 ftpCallback, UploadResultHandler res, File uploadedFile, boolean isRoot )
    {
        // Same as createFileUploadScenario but with a result handler inserted after the transfer
        // callback.
        return new FileUploadScenario( connection, ftpCallback, res, uploadedFile, isRoot, target );
    }

    @Override
    public final Scenario createSoftwareScenario( FileTransferListener2 ftpCallback )
    {
        return new SoftwareScenario( connection, ftpCallback, target );
    }


    @Override
    public final Scenario createLicenceTypeScenario( LicenceListener listener, String id )
    {
        // The licence id string is forwarded unchecked; null would reach LicenceTypeScenario as
        // is.
        return new LicenceTypeScenario( connection, listener, id, target );
    }

    @Override
    public final Scenario createLicenceScenario( LicenceListener listener, long offset )
    {

        // Supplies the offset and a null identifier; the two methods below pass -1L for the offset
        // instead of a caller value.
        return new LicenceScenario( connection, listener, null, offset, target );
    }

    @Override
    public final Scenario createLicenceScenarioNamed( LicenceListener listener, String identifier )
    {
        // Identifier supplied, offset fixed at -1L; the identifier-free case is the next method.
        return new LicenceScenario( connection, listener, identifier, -1L, target );
    }

    @Override
    public final Scenario createLicenceScenario( LicenceListener listener )
    {
        // Neither identifier nor offset is given: null and -1L fill both slots, the same defaults
        // the two overloads above use for their missing argument.
        return new LicenceScenario( connection, listener, null, -1L, target );
    }

    @Override
    public final Scenario createLicenceScenario2( LicenceListener listener, String identifier )
    {
        // LicenceScenario2 gets the identifier but no offset argument.
        return new LicenceScenario2( connection, listener, identifier, target );
    }



    @Override
    public final Scenario createFrequencyDifferenceImport( FrequencyDifferenceInput handler )
    {

        // Import without a number or name; the next overload passes both after the target.
        return new FrequencyDifferenceImport( connection, handler, target );
    }

    @Override
    public Scenario createFrequencyDifferenceImportWithName( FrequencyDifferenceInput handler, int inputNumber, String name )
    {
        // Not final, unlike the import overload above, so subclasses may override just this
        // variant.
        return new FrequencyDifferenceImport( connection, handler, target, inputNumber, name );
    }

    @Override
    public final Scenario createFrequencyDifferenceExport( FrequencyDifferenceInput handler )
    {
        return new FrequencyDifferenceExport( connection, handler, target );
    }

    @Override
    public final Scenario createFrequencyDifferenceRead( FrequencyDifferenceInput handler, int moduleId )
    {
        // The module id sits before target; the named overload below appends an id and name after
        // target.
        return new FrequencyDifferenceRead( connection, handler, moduleId, target );
    }

    @Override
    public final Scenario createFrequencyDifferenceReadWithName( FrequencyDifferenceInput handler, int moduleId, int id, String name )
    {
        return new FrequencyDifferenceRead( connection, handler, moduleId, target, id, name );
    }




    @Override
    public final Scenario createBtsTestScenario(
            BtsTestCallback callback,
            int appId,
            float value,
            Vector attrIds,
            Vector attrId,
            Vector attrIds2,
            Vector attrValues,
            Vector idInteger,
            boolean aborting,
            String ttid,
            int id,
            int id2 )
    {

        // All five Vectors are raw, so their element types are not checked at compile time; their
        // order must match the constructor's exactly, since swapping two compiles without error.
        return new BtsTestScenario( connection, callback, appId, value, attrIds, attrId, attrIds2, attrValues, idInteger, aborting, ttid, id, id2, target );

    }

    @Override
    public Scenario createBtsTestScenarioShort( BtsTestCallback callback, int appId, float value, Vector serviceIds, boolean aborting, String ttid, int counter, int alarmBaseId, String prefix )
    {
        // Short form with a value but a single service vector, followed by the alarm base id and a
        // prefix.
        return new BtsTestScenario( connection, callback, appId, value, serviceIds, aborting, ttid, counter, alarmBaseId, prefix, target );
    }

    @Override
    public Scenario createBtsTestScenarioVector( BtsTestCallback callback, int appId, Vector serviceIds, boolean aborting, String ttid, int counter, int alarmBaseId, String prefix )
    {
        // Drops value from the short form; aborting is still passed.
        return new BtsTestScenario( connection, callback, appId, serviceIds, aborting, ttid, counter, alarmBaseId, prefix, target );
    }

    @Override
    public Scenario createBtsTestScenarioVectorNamed( BtsTestCallback callback, int appId, Vector serviceIds, String ttid, int counter, int alarmBaseId, String prefix )
    {
        // Drops both value and aborting, keeping the rest in the same order.
        return new BtsTestScenario( connection, callback, appId, serviceIds, ttid, counter, alarmBaseId, prefix, target );
    }

    @Override
    public Scenario createBtsTestScenarioVectorFirst( BtsTestCallback callback, Vector serviceIds, int appId, String ttid, int counter, int alarmBaseId, String prefix )
    {
        // serviceIds comes before appId here, the reverse of the other vector overloads, which is
        // what lets this constructor overload be told apart.
        return new BtsTestScenario( connection, callback, serviceIds, appId, ttid, counter, alarmBaseId, prefix, target );
    }



    @Override
    public final Scenario createBtsFileTransferScenario( BtsTestParams params, String ttid, int appId )
    {
        return new BtsFileTransferScenario( connection, params, ttid, appId, target );
    }

    @Override
    public final Scenario createBtsInitScenario( BtsTestListener callback, BtsTestListener.InitType type, String ttid )
    {
        // The init type from BtsTestListener selects the kind of initialization the scenario
        // performs.
        return new BtsInitScenario( connection, callback, type, ttid, target );
    }

    @Override
    public final Scenario createRfTestScenario( RfTestListener callback, RfTestListener.ParamsType paramsType, List<RfTestData> data )
    {
        // A list of RfTestData is passed; the overload below passes a single item to a constructor
        // with the same other arguments. Neither passes target.
        return new RfTestScenario( connection, callback, paramsType, data );
    }

    @Override
    public final Scenario createRfTestScenarioSingle( RfTestListener callback, RfTestListener.ParamsType paramsType, RfTestData data )
    {
        return new RfTestScenario( connection, callback, paramsType, data );
    }


    @Override
    public final Scenario createScenarioTest( BtsTestListener callback, long delay, String label )
    {
        // delay is a long handed through; its unit is defined by BtsDelayScenario.
        return new BtsDelayScenario( connection, callback, delay, label, target );
    }

    @Override
    public final Scenario createBtsCaseScenario( BtsCaseData data )
    {
        return new BtsCaseScenario( connection, data, target );
    }

    @Override
    public final Scenario createBtsTestStarter( BtsTestCallback callback, BtsTestRunner runner )
    {
        return new BtsTestStarter( connection, callback, runner, target );
    }

    @Override
    public final Scenario createScenarioRunner( BtsTestCallback callback,
            BtsTestParams scenarioConfig,
            int appId,
            int ttidBase,
            int counter,
            long timeout,
            int id )
    {
        // The counter and timeout are forwarded with target last; the name-based runners further
        // down use other BtsCommandScenario overloads.
        return new BtsCommandScenario( connection, callback, scenarioConfig, appId, ttidBase, counter, timeout, id, target );
    }




    @Override
    public final Scenario createHwToggleScenario( BtsResponseHandler handler, int objectId )
    {
        return new HwToggleScenario( connection, handler, objectId, target );
    }

    @Override
    public final Scenario createScenarioForName( BtsTestCallback callback, BtsTestParams scenarioConfig, int appId, int ttidBase, String commandName, int timeout )
    {

        // Calling equals on commandName throws NullPointerException when it is null. A command
        // equal to strings[12] is turned into a BtsScenario carrying strings[13]; any other name
        // becomes a BtsCommandScenario.
        if ( commandName.equals( strings[12] ) )
        {
            return new BtsScenario( connection, callback, strings[13], appId, ttidBase );
        }

        // This constructor call carries no target, so setTarget does not reach scenarios built on
        // this path.
        return new BtsCommandScenario( connection, callback, scenarioConfig, appId, ttidBase, commandName, timeout );
    }

    @Override
    public Scenario createBtsScenario( BtsTestCallback callback, int appId, int ttidBase, int counter, long timeout, long timeoutValue )
    {
        // Passes null where createBtsScenarioFlagged passes its flag; each plain and flagged pair
        // below follows this pattern with its own strings index.
        return new BtsScenario( connection, callback, strings[19], appId, ttidBase, counter, timeout, timeoutValue, null, target );
    }

    @Override
    public Scenario createBtsScenarioFlagged( BtsTestCallback callback, int appId, int ttidBase, int counter, long timeout, long timeoutValue, boolean flag )
    {
        // The boolean flag fills the slot that the unflagged version leaves null; strings[17]
        // differs from the unflagged method's strings[19].
        return new BtsScenario( connection, callback, strings[17], appId, ttidBase, counter, timeout, timeoutValue, flag, target );

    }

    @Override
    public Scenario createBtsScenarioNamed( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, int d, String name )
    {
        // Named variant: the extra int d and the name follow the three timing values, then null
        // for the flag.
        return new BtsScenario( connection, callback, strings[11], appId, ttidBase, a, b, c, d, name, null, target );
    }

    @Override
    public Scenario createBtsScenarioNamedFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, int d, String name, boolean flag )
    {
        return new BtsScenario( connection, callback, strings[7], appId, ttidBase, a, b, c, d, name, flag, target );
    }

    @Override
    public Scenario createBtsScenarioTimed( BtsTestCallback callback, int appId, int ttidBase, int a, long b, float c, long d )
    {
        // A fixed 3L is inserted after b, ahead of the float c; the flagged version below inserts
        // the same constant.
        return new BtsScenario( connection, callback, strings[0], appId, ttidBase, a, b, 3L, c, d, null, target );
    }

    @Override
    public Scenario createBtsScenarioTimedFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, float c, long d, boolean flag )
    {
        return new BtsScenario( connection, callback, strings[16], appId, ttidBase, a, b, 3L, c, d, flag, target );
    }


    @Override
    public Scenario createBtsScenarioSimple( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c )
    {
        // Simple form with only a, b and c; the flag slot is null.
        return new BtsScenario( connection, callback, strings[15], appId, ttidBase, a, b, c, null, target );
    }

    @Override
    public Scenario createBtsScenarioSimpleFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, boolean flag )
    {
        return new BtsScenario( connection, callback, strings[2], appId, ttidBase, a, b, c, flag, target );

    }



    @Override
    public Scenario createBtsScenarioPlain( BtsTestCallback callback, int appId, int ttidBase, int ttidOffset, long b, long c )
    {
        // The argument order differs from the other BtsScenario factories: the decoded string
        // comes after the timing values instead of right after the callback.
        return new BtsScenario( connection, callback, appId, ttidBase, ttidOffset, b, c, strings[10], target );
    }


    @Override
    public Scenario createBtsScenarioTriple( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d )
    {
        // Three long values b, c and d follow a, with strings[6] and no flag.
        return new BtsScenario( connection, callback, strings[6], appId, ttidBase, a, b, c, d, null, target );
    }

    @Override
    public Scenario createBtsScenarioTripleFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, boolean flag )
    {
        return new BtsScenario( connection, callback, strings[20], appId, ttidBase, a, b, c, d, flag, target );

    }

    @Override
    public Scenario createBtsScenarioTripleNamed( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, int e, String commandid )
    {
        // Same shape as the alt variant below except for the strings index, 4 here versus 5 there;
        // only the index tells the two apart.
        return new BtsScenario( connection, callback, strings[4], appId, ttidBase, a, b, c, d, e, commandid, null, target );
    }

    @Override
    public Scenario createBtsScenarioTripleNamedFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, int e, String commandid, boolean flag )
    {
        return new BtsScenario( connection, callback, strings[8], appId, ttidBase, a, b, c, d, e, commandid, flag, target );

    }

    @Override
    public Scenario createBtsScenarioTripleNamedAlt( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, int e, String commandid )
    {
        return new BtsScenario( connection, callback, strings[5], appId, ttidBase, a, b, c, d, e, commandid, null, target );
    }

    @Override
    public Scenario createBtsScenarioTripleNamedAltFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, int e, String commandid, boolean flag )
    {
        return new BtsScenario( connection, callback, strings[9], appId, ttidBase, a, b, c, d, e, commandid, flag, target );

    }

    @Override
    public Scenario createBtsScenarioTripleTwo( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d )
    {
        // Same argument shape as createBtsScenarioTriple but with strings[18], so the scenario
        // differs only in that decoded value.
        return new BtsScenario( connection, callback, strings[18], appId, ttidBase, a, b, c, d, null, target );
    }

    @Override
    public Scenario createBtsScenarioTripleTwoFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, boolean flag )
    {
        return new BtsScenario( connection, callback, strings[14], appId, ttidBase, a, b, c, d, flag, target );

    }


    @Override
    public Scenario createBtsScenarioText( BtsTestCallback callback, int appId, String txt )
    {
        // Text form: a caller string follows appId, with no ttid base or timing values.
        return new BtsScenario( connection, callback, strings[3], appId, txt, target );

    }

    @Override
    public Scenario createBtsScenarioTextCount( BtsTestCallback callback, int appId, String txt, int count )
    {
        // Adds a count after the text and uses strings[21], the highest index in the table.
        return new BtsScenario( connection, callback, strings[21], appId, txt, count, target );

    }

    @Override
    public Scenario createBtsScenarioTextRange( BtsTestCallback callback, int appId, String txt, int a, int c, String d )
    {
        // Two ints and a further string follow the text; strings[1] is used.
        return new BtsScenario( connection, callback, strings[1], appId, txt, a, c, d, target );

    }


    @Override
    public Scenario createScenarioRunnerNamed( BtsTestCallback callback, BtsTestParams scenarioConfig, int appId, String commandName, int timeout, int counter )
    {
        // Named runner taking timeout and counter, with target appended.
        return new BtsCommandScenario( connection, callback, scenarioConfig, appId, commandName, timeout, counter, target );

    }

    @Override
    public Scenario createScenarioRunnerNamedCount( BtsTestCallback callback, BtsTestParams scenarioConfig, int appId, String commandName, int timeout, int counter, int spare )
    {
        // spare takes the last position that target holds in the method above, so this scenario is
        // built without the target.
        return new BtsCommandScenario( connection, callback, scenarioConfig, appId, commandName, timeout, counter, spare );

    }

    @Override
    public Scenario createScenarioRunnerFromMap( Map<String, Object> map )
    {
        // Every setting comes from the map; its expected keys are defined by BtsCommandScenario,
        // and this method adds only the connection.
        return new BtsCommandScenario( connection, map );
    }

    @Override
    public Scenario createScenarioRunnerFull( BtsTestCallback callback, BtsTestParams scenarioConfig, int appId, String commandName, int a, int b, int c, boolean flag, int d, int e, int f, int g, String xyz )
    {
        // Thirteen values pass through in declared order with xyz last; no target is included.
        return new BtsCommandScenario( connection,
                callback,
                scenarioConfig,
                appId,
                commandName,
                a, b, c,
                flag, d, e, f, g,
                xyz );
    }

    @Override
    public Scenario createScenarioRunnerAll( BtsTestCallback callback, BtsTestParams scenarioConfig, int appId, String commandName, int a, int b, int c, int d, int e, int f, int g, int h, int i )
    {
        // Nine trailing ints in order, also without target; reordering a to i here would still
        // compile.
        return new BtsCommandScenario( connection,
                callback,
                scenarioConfig,
                appId, commandName,
                a, b, c,
                d, e, f, g, h, i );
    }

    @Override
    public Scenario createScenarioRunner2( BtsResetCallback callback, Boolean resend )
    {
        // resend is a boxed Boolean, so null may reach BtsFlagScenario unchanged.
        return new BtsFlagScenario( connection, callback, resend, target );
    }

    @Override
    public Scenario createBatteryBackupScenario( BatteryBackupListener callback )
    {
        // Built with the listener and connection only.
        return new BatteryBackupScenario( connection, callback );
    }

    @Override
    public Scenario createFrequencyDifferenceLoader( FrequencyDifferenceSettings settings )
    {
        return new FrequencyDifferenceLoader( connection, settings, target );
    }

    @Override
    public Scenario createFrequencyDifferenceLoaderWithName( FrequencyDifferenceSettings settings, String name )
    {
        return new FrequencyDifferenceLoader( connection, settings, target, name );
    }

    @Override
    public Scenario createSoftwareLoadScenario( FileTransferListener2 ftpCallback )
    {
        return new SoftwareLoadScenario( connection, ftpCallback, target );
    }

    @Override
    public Scenario createResetScenario( BtsResetCallback callback, Boolean enabled )
    {

        // enabled is boxed and may be null when handed to ResetScenario.
        return new ResetScenario( connection, callback, enabled, target );
    }

    @Override
    public Scenario createResetBasicScenario( BtsResetCallback callback )
    {
        return new BasicResetScenario( connection, callback, target );
    }

    @Override
    public Scenario createResetRetryScenario( BtsResetCallback callback, boolean usePriority, boolean keepPower, boolean useBroadcast, boolean useMhp )
    {
        // No attempt limit is given, so BtsFactory.NO_VALUE_INT fills that slot and the extra
        // option is false.
        return new ResetRetryScenario( connection, callback, target, usePriority, keepPower, useBroadcast, useMhp, false, BtsFactory.NO_VALUE_INT );
    }

    @Override
    public Scenario createResetRetryScenarioWithCount( BtsResetCallback callback, boolean usePriority, boolean keepPower, boolean useBroadcast, boolean useMhp, int maxattempts )
    {
        // Caller supplies the attempt limit; the extra option stays false.
        return new ResetRetryScenario( connection, callback, target, usePriority, keepPower, useBroadcast, useMhp, false, maxattempts );
    }

    @Override
    public Scenario createResetRetryScenarioFive( BtsResetCallback callback, boolean usePriority, boolean keepPower, boolean useBroadcast, boolean useMhp, boolean extraOption )
    {
        // Caller supplies the extra option; the attempt limit falls back to NO_VALUE_INT.
        return new ResetRetryScenario( connection, callback, target, usePriority, keepPower, useBroadcast, useMhp, extraOption, BtsFactory.NO_VALUE_INT );
    }

    @Override
    public Scenario createResetRetryScenarioFiveWithCount( BtsResetCallback callback, boolean usePriority, boolean keepPower, boolean useBroadcast, boolean useMhp, boolean extraOption, int maxattempts )
    {
        // All options and the attempt limit come from the caller; the three overloads above are
        // special cases of this call.
        return new ResetRetryScenario( connection, callback, target, usePriority, keepPower, useBroadcast, useMhp, extraOption, maxattempts );
    }

    @Override
    public Scenario createResetBasicScenarioWithCount( BtsResetCallback callback, int maxattempts )
    {
        // Here the attempt count is placed before target, unlike the retry overloads, which put
        // target third.
        return new BasicResetScenario( connection, callback, maxattempts, target );
    }

    @Override
    public Scenario createReleaseScenario( HwReleaseListener callback )
    {
        return new HwReleaseScenario( connection, callback, target );
    }

    @Override
    public Scenario createCabinetTestScenario( CabinetTestListener callback, int a, boolean built, int playtime, int preheat, int b, int c, int testtype, int e, int getready )
    {
        // Ten caller values are forwarded in order between the callback and the target.
        return new CabinetTestScenario( connection, callback, a, built, playtime, preheat, b, c, testtype, e, getready, target );
    }

    @Override
    public Scenario createFileTransferOperation( FileTransferOperationListener callback, int operationCode, long fileSize )
    {
        // Built without target; the overload below splits the size into a base size and a current
        // size.
        return new FileTransferOperation( connection, callback, operationCode, fileSize );
    }

    @Override
    public Scenario createFileTransferOperationWithEnd( FileTransferOperationListener callback, int operationCode, long baseSize, long currentSize )
    {
        return new FileTransferOperation( connection, callback, operationCode, baseSize, currentSize );
    }

    @Override
    public Scenario createFileTransferScenario( FileTransferCallback callback, int btsId )
    {
        return new FileTransferScenario( connection, callback, btsId, target );
    }

    @Override
    public Scenario createFileTransferScenarioWithRange( FileTransferCallback callback, int btsId, int maxRetries, int waitSeconds )
    {
        // maxRetries and waitSeconds come after target here; in the pair overload below maxRetries
        // precedes target.
        return new FileTransferScenario( connection, callback, btsId, target, maxRetries, waitSeconds );
    }


    @Override
    public Scenario createFileTransferScenarioPair( FileTransferCallback callback, int btsId, int maxRetries )
    {
        return new FileTransferScenario( connection, callback, btsId, maxRetries, target );
    }

    @Override
    public Scenario createFileTransferScenarioNamed( FileTransferCallback callback, int btsId, String name, int option, int maxRetries )
    {
        // The named form passes no target.
        return new FileTransferScenario( connection, callback, btsId, name, option, maxRetries );
    }

    @Override
    public Scenario createConfig( ConfigRequest request, int unitId, String fileName )
    {
        // useratio is fixed to true; createConfigFlag calls the same constructor with a
        // caller-chosen flag.
        return new ConfigScenario( connection, request, unitId, fileName, true, target );
    }

    @Override
    public Scenario createConfigFull( ConfigRequest request, int unitId, String fileName, boolean useratio, String a, String b, String c )
    {
        // The three strings pass through and BtsFactory.UNSET_LONG fills the timeout slot that
        // createConfigWithTimeout supplies.
        return new ConfigScenario( connection, request, unitId, fileName, useratio, a, b, c, BtsFactory.UNSET_LONG, target );
    }

    @Override
    public Scenario createConfigWithCounts( ConfigRequest request, int unitId, String fileName, Boolean useratio, int a, int b )
    {
        // useratio is a boxed Boolean here and no target is passed, unlike the other config
        // factories.
        return new ConfigScenario( connection, request, unitId, fileName, useratio, a, b );
    }

    @Override
    public Scenario createConfigWithTimeout( ConfigRequest request, int unitId, String fileName, boolean a, String b, String c, String d, long timeout )
    {
        return new ConfigScenario( connection, request, unitId, fileName, a, b, c, d, timeout, target );
    }

    @Override
    public Scenario createConfigFlag( ConfigRequest request, int unitId, String fileName, boolean flag )
    {
        // Same constructor as createConfig, so createConfig equals calling this method with flag
        // set to true.
        return new ConfigScenario( connection, request, unitId, fileName, flag, target );
    }

    @Override
    public Scenario createAntennaFileScenario( FileTransferListener2 ftpCallback, File file )
    {
        return new AntennaFileScenario( connection, ftpCallback, file, target );
    }

    @Override
    public Scenario createHwRequestScenario2( HwPort port, int i, String file )
    {
        // Port, index and file name; the next two methods keep the port and pass only the index or
        // only a name.
        return new HwRequestScenario2( connection, port, i, file, target );
    }

    @Override
    public Scenario createHwRequestScenario2Int( HwPort port, int i )
    {
        return new HwRequestScenario2( connection, port, i, target );
    }

    @Override
    public Scenario createHwRequestScenario2Name( HwPort port, String name )
    {
        return new HwRequestScenario2( connection, port, name, target );
    }

    @Override
    public Scenario createBtsHardwareScenario( HwResultHandler handler, HwResultHandler.HwCallback callback )
    {
        // The handler and its nested callback type are forwarded together.
        return new BtsHardwareScenario( connection, handler, callback, target );
    }

    @Override
    public Scenario createScenarioRunner2Named( HwNameCallback callback, String name )
    {
        return new HwNameScenario( connection, callback, name, target );
    }

    @Override
    public final Scenario createHwManagementScenario( HwManagementListener listener, boolean usePriority, String name )
    {
        // Final, so subclasses cannot change how the hardware management scenario is built.
        return new HwManagementScenario( connection, listener, usePriority, name, target );
    }

    @Override
    public Scenario createHwRequestScenario( HwComponent comp, int i, String file, ScenarioContext context )
    {
        // The ScenarioContext object goes straight to the constructor, followed by target.
        return new HwRequestScenario( connection, comp, i, file, context, target );

    }

    @Override
    public Scenario createTechLogScenario( TechLogTarget tracker, FileTransferListener2 listener, String logPath, String reportName, boolean active, List<String> pendingNames )
    {
        // Retry at once is fixed to false; the next method lets the caller choose it.
        return new TechLogScenario( connection, tracker, listener, logPath, reportName, active, pendingNames, false, target );
    }

    @Override
    public Scenario createTechLogScenarioWithFlag( TechLogTarget tracker, FileTransferListener2 listener, String logPath, String reportName, boolean active, List<String> pendingNames, boolean retryAtOnce )
    {
        return new TechLogScenario( connection, tracker, listener, logPath, reportName, active, pendingNames, retryAtOnce, target );
    }

    @Override
    public Scenario createTechLogScenarioSimple( TechLogTarget tracker, FileTransferListener2 listener, String logPath, String reportName, boolean active )
    {
        // The overloads without pendingNames use a shorter constructor; retry at once is again
        // false.
        return new TechLogScenario( connection, tracker, listener, logPath, reportName, active, false, target );
    }

    @Override
    public Scenario createTechLogScenarioFlagged( TechLogTarget tracker, FileTransferListener2 listener, String logPath, String reportName, boolean active, boolean retryAtOnce )
    {
        return new TechLogScenario( connection, tracker, listener, logPath, reportName, active, retryAtOnce, target );
    }

    @Override
    public Scenario createTechLogFileScenario3( TechLogTarget tracker, FileTransferListener2 listener, String logPath, String reportName, List<String> pendingNames, boolean active )
    {
        return new TechLogFileScenario3( connection, tracker, listener, logPath, reportName, pendingNames, active, target );
    }

    @Override
    public Scenario createTechLogFileScenario3Simple( ScenarioConfig config )
    {
        // Configuration-object form of TechLogFileScenario3, replacing the six separate arguments
        // above.
        return new TechLogFileScenario3( connection, config, target );
    }

    @Override
    public Scenario createTechLogFileScenario2( ScenarioConfig config, BiPredicate<String, Integer> pred )
    {
        // The predicate over a string and an integer is forwarded as is; the simple overload below
        // omits it.
        return new TechLogFileScenario2( connection, config, target, pred );
    }

    @Override
    public Scenario createTechLogFileScenario2Simple( ScenarioConfig config )
    {
        return new TechLogFileScenario2( connection, config, target );
    }

    @Override
    public Scenario createTechLogFileScenario( TechLogRequest request, List<TechLogEntry> list )
    {
        return new TechLogFileScenario( connection, request, list, target );
    }

    @Override
    public Scenario createTechLogRetryScenario( TechLogRequest request )
    {
        return new TechLogRetryScenario( connection, request, target );
    }

    @Override
    public Scenario createFileOperationScenario( FileOperationCallback callback, List<String> fileNames )
    {
        // A fixed value of 121 is passed as the third argument; createFileTransferScenarioFile
        // passes the same constant.
        return new FileOperationScenario( connection, callback, 121, fileNames, target );
    }

    @Override
    public Scenario createTechLogFilesScenario( TechLogFilesRequest request )
    {
        return new TechLogFilesScenario( connection, request, target );
    }

    @Override
    public Scenario createFileTransferScenarioFile( FileTransferCallback callback, String file, File targetDir )
    {
        // Uses the constant 121 where the other file transfer factories pass btsId; no target is
        // included.
        return new FileTransferScenario( connection, callback, 121, file, targetDir );
    }

    @Override
    public Scenario createSfpDataMonitoringScenario( MonitorCallback callback )
    {
        return new SfpDataMonitoringScenario( connection, callback, target );
    }

    @Override
    public Scenario createVswrMonitor( List<Integer> antennaIds, VswrCallback callback )
    {
        // The antenna id list is passed as the caller's own list; the next overload adds an int
        // option before the callback.
        return new VswrMonitor( connection, antennaIds, callback, target );
    }

    @Override
    public Scenario createVswrMonitorWithIndex( List<Integer> antennaIds, int option, VswrCallback callback )
    {
        return new VswrMonitor( connection, antennaIds, option, callback, target );
    }

    @Override
    public Scenario createPimMonitor( List<Integer> antennaIds, int option, PimCallback callback )
    {
        // Same argument layout as createVswrMonitorWithIndex, ending in a PimCallback.
        return new PimMonitor( connection, antennaIds, option, callback, target );
    }

    @Override
    public Scenario createHwStateScenario2( HwCommand state, DebugFlags flags )
    {
        // A HwCommand and its debug flags build a HwCommandScenario, despite the state-scenario
        // method name.
        return new HwCommandScenario( connection, state, flags, target );
    }

    @Override
    public Scenario createScenarioStopper( ScenarioCallbacks callbacks )
    {
        // Built from the callbacks and connection only.
        return new ScenarioStopper( connection, callbacks );
    }

    @Override
    public Scenario createConfigScenario( HwConfigListener listener )
    {
        return new HwConfigScenario( connection, listener, target );
    }

    @Override
    public Scenario createConfigScenarioFlags( HwConfigListener listener, boolean rm, boolean keepmc, boolean nochangestate, boolean mustunlock )
    {
        // Four booleans are forwarded after target in this order; the five-flag variant below adds
        // aisg at the end.
        return new HwConfigScenario( connection, listener, target, rm, keepmc, nochangestate, mustunlock );
    }

    @Override
    public Scenario createConfigScenarioFlagsFive( HwConfigListener listener, boolean rm, boolean keepmc, boolean nochangestate, boolean mustunlock, boolean aisg )
    {
        return new HwConfigScenario( connection, listener, target, rm, keepmc, nochangestate, mustunlock, aisg );
    }

    @Override
    public Scenario createSoftwareManagementScenario( SoftwareManagementListener listener )
    {
        return new SoftwareManagementScenario( connection, listener, target );
    }

    @Override
    public Scenario createAuthScenario( AuthenticationListener listener, String user, String password )
    {
        // User and password are forwarded unchanged; this method keeps no copy of them.
        return new AuthenticationScenario( connection, listener, user, password );
    }

    @Override
    public Scenario createServiceAccountScenario( ServiceAccountListener listener, ServiceAccountRequestType requestType )
    {
        return new ServiceAccountScenario( connection, listener, requestType );
    }

    @Override
    public Scenario createBackhaulRetryScenario( BackhaulListener listener, boolean retryOnFailure )
    {
        // retryOnFailure is forwarded; a single backhaul request goes through
        // createBackhaulStarter instead.
        return new BackhaulRetryScenario( connection, listener, retryOnFailure );
    }

    @Override
    public Scenario createBackhaulStarter( BackhaulListener listener, BackhaulRequest request )
    {
        return new BackhaulStarter( connection, listener, request );
    }

    @Override
    public Scenario createRaeQueryScenario( RaeQueryListener listener, int antennaId )
    {
        return new RaeQueryScenario( connection, listener, antennaId );
    }

    @Override
    public Scenario createRaeStepScenario( RaeStepListener listener, int steps, RaeOperation operation )
    {
        // steps is passed without validation alongside the operation.
        return new RaeStepScenario( connection, listener, steps, operation );
    }

    @Override
    public Scenario createRaeOperationScenario( RaeOperationListener listener, int ifindex, RaeOperation operation, RaeDirection direction )
    {
        return new RaeOperationScenario( connection, listener, ifindex, operation, direction );
    }

    @Override
    public Scenario createRaeDualScenario( RaeDualListener listener, int ifindex, RaeOperation operation, RaeTarget first, RaeTarget second )
    {
        // Both RAE targets are passed in order, first then second.
        return new RaeDualScenario( connection, listener, ifindex, operation, first, second );
    }

    @Override
    public Scenario createRemoteSelfTestStarter( RemoteSelfTestRequest request )
    {
        return new RemoteSelfTestStarter( connection, request );
    }

    @Override
    public Scenario createRemoteSelfTestFileScenario( RemoteSelfTestFileRequest request, String fileName )
    {
        // The file name follows the request; neither remote self-test factory here passes target.
        return new RemoteSelfTestFileScenario( connection, request, fileName );
    }

    @Override
    public Scenario createRemoteSelfTestScenario( ResultReporter callback )
    {
        return new RemoteSelfTestScenario( connection, callback );
    }

    @Override
    public Scenario createHwStateScenario( HwStateRequest request )
    {
        return new HwStateScenario( connection, request );
    }

    @Override
    public Scenario createHwItemScenario( HwItem callback )
    {
        // Wraps an HwItem in a ScenarioRunner, the only use of that class here.
        return new ScenarioRunner( connection, callback );
    }

    @Override
    public Scenario createAc8021XRetryScenario( Ac8021XConfigListener listener, boolean retryOnFailure )
    {
        // The 802.1X and NACS pairs mirror each other: a retry form taking retryOnFailure and a
        // single form taking a parameter object.
        return new Ac8021XRetryScenario( connection, listener, retryOnFailure );
    }

    @Override
    public Scenario createNacsRetryScenario( ConfigListener listener, boolean retryOnFailure )
    {
        return new NacsRetryScenario( connection, listener, retryOnFailure );
    }

    @Override
    public Scenario createAc8021XSingleScenario( Ac8021XConfigListener listener, Ac8021XConfigParams params )
    {
        return new Ac8021XSingleScenario( connection, listener, params );
    }

    @Override
    public Scenario createNacsSingleScenario( ConfigListener listener, NacsConfigParams params )
    {
        return new NacsSingleScenario( connection, listener, params );
    }

    @Override
    public Scenario createHwStateScenario3( HwActionHandler handler )
    {
        return new HwActionScenario( connection, handler );
    }

    @Override
    public Scenario createBtsInfoScenario( BtsInfoRequest request, BtsInfoCallback callback )
    {
        // Request first, then callback, without target.
        return new BtsInfoScenario( connection, request, callback );
    }

    @Override
    public final Scenario createSnapshotCancelScenario()
    {
        // Needs only the connection; no caller data is involved.
        return new SnapshotCancelScenario( connection );
    }

    @Override
    public Scenario createAuthResponseScenario( AuthResponseListener callback )
    {
        return new AuthResponseScenario( connection, callback );
    }

    @Override
    public Scenario createAuthSessionScenario( AuthSessionListener callback, RamlRequest request )
    {
        // The RamlRequest is forwarded as given after the callback.
        return new AuthSessionScenario( connection, callback, request );
    }
}
