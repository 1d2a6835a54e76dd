/*
 * Declares the factory methods that build every kind of Scenario against one BtsConnection, which
 * setConnection supplies. A caller attaches the connection, then calls a create method with the
 * listener, callback or request object that should receive progress and results. After that, start
 * is called on the returned Scenario; RequestScenario shows one such scenario, which runs in a
 * background task and reports through its own callback. Most methods come in overload families
 * that differ only in extra options, such as a name, a trailing flag, a retry count, a timeout or
 * a list of ids. Several methods in a family share the same parameter types in the same order, so
 * the method name alone selects the behaviour, and mixing them up still compiles.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Ac8021XConfigListener;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Ac8021XConfigParams;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ConfigListener;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.NacsConfigParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulListener;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulRequest;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaConfiguration;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaSetting;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.pim.monitoring.PimCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeConfig;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDirection;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDualListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOperation;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeOperationListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeQueryListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStepListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrCallback;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationListener;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthResponseListener;
import com.nokia.em.bts.coreasset.scenario.authentication.auth.AuthSessionListener;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCaseData;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsResetCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestParams;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestData;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.MonitorCallback;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningConfiguration;
import com.nokia.em.bts.coreasset.scenario.fileoperation.ConfigRequest;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferOperationListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceInput;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceOptions;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSettings;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSpec;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoCallback;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoRequest;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsResponseHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.DebugFlags;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommand;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwComponent;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwConfigListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwNameCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParameter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPort;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwReleaseListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwResultHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSetting;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallbacks;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioContext;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSchedule;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSource;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSpec;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestFileRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestRequest;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ResultReporter;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountListener;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountRequestType;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndRequest;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.UploadResultHandler;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioConfig;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilesRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogKind;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogTarget;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener2;
import com.nokia.em.poseidon.frameworks.raml.RamlRequest;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * The scenario factory that {@link com.nokia.em.bts.coreasset.BtsFactory} hands out: each method makes
 * one scenario on the factory's connection, to be set going with {@link Scenario#start()}.
 */
public interface Scenario2
{
    /**
     * Attaches the factory to the given connection.
     */
    void setConnection( BtsConnection connection );

    /**
     * Takes the whole commissioning setup as one CommissioningConfiguration object, with no
     * separate listener argument.
     */
    Scenario createCommissioningScenario( CommissioningConfiguration configuration );

    /**
     * This is the fullest frequency difference form: a spec, a result callback, an ftpCallback and
     * a fileHandler source, all nested types of FrequencyDifferenceSpec.
     */
    Scenario createFrequencyDifferenceScenario( FrequencyDifferenceSpec spec, FrequencyDifferenceSpec.FrequencyDifferenceCallback callback, FrequencyDifferenceSpec.FrequencyDifferenceListener ftpCallback, FrequencyDifferenceSpec.FrequencyDifferenceSource fileHandler );

    /**
     * Same as the form above, but without the fileHandler source.
     */
    Scenario createFrequencyDifferenceScenario( FrequencyDifferenceSpec spec, FrequencyDifferenceSpec.FrequencyDifferenceCallback callback, FrequencyDifferenceSpec.FrequencyDifferenceListener ftpCallback );

    /**
     * Like the three-argument form with a name added, but the name sits between callback and
     * ftpCallback, so the argument order differs from its overloads.
     */
    Scenario createFrequencyDifferenceScenarioWithName( FrequencyDifferenceSpec spec, FrequencyDifferenceSpec.FrequencyDifferenceCallback callback, String name, FrequencyDifferenceSpec.FrequencyDifferenceListener ftpCallback );

    /**
     * Takes the HwParameter together with its nested SourceType and EnableMode, plus the two ints
     * transactionId and functionId.
     */
    Scenario createHwParameterScenario( HwParameter parameter, HwParameter.SourceType sourceType, int transactionId, int functionId, HwParameter.EnableMode enableMode );

    Scenario createHwSettingScenario( HwSetting setting, boolean value );

    /**
     * mgwType is a plain flag here; the next method takes the separate GpsScenarioListener type
     * and has no such flag.
     */
    Scenario createGpsScenario( GpsListener listener, int transactionId, boolean mgwType );

    Scenario createGpsScenario2( GpsScenarioListener listener, int transactionId );

    Scenario createRaeCreateScenario( RaeConfig config, int raeId );

    /**
     * This is the richest createTechLogQuery overload: it takes a query string, an int parameter
     * and a Map of Long to Long besides the TechLogKind.
     */
    Scenario createTechLogQuery( TechLogKind kind, String query, int parameter, Map<Long, Long> map );

    /**
     * This overload takes a counter and a list of TechLogFilter values, the same element type that
     * SetParamsRequest carries.
     */
    Scenario createTechLogQuery( TechLogKind kind, int counter, List<TechLogFilter> filters );

    /**
     * This overload needs only the TechLogKind.
     */
    Scenario createTechLogQuery( TechLogKind kind );

    /**
     * This overload adds only a query string to the TechLogKind.
     */
    Scenario createTechLogQuery( TechLogKind kind, String query );

    Scenario createTechLogFileScenario4( TechLogKind techLogKind, String requester );

    /**
     * Same as createTechLogFileScenario4, plus a list of Integer ids.
     */
    Scenario createTechLogFileScenario4WithIds( TechLogKind techLogKind, String requester, List<Integer> list );

    Scenario createSetRndScenario( SetRndRequest request, String action );

    /**
     * Takes a filename and a list of parameterIds instead of the single action string.
     */
    Scenario createSetRndScenarioWithIds( SetRndRequest request, String filename, List<Integer> parameterIds );

    Scenario createAntennaTypeScenario( AntennaSetting setting, int antennaId );

    /**
     * Takes tilt and power as two floats for one antenna; they share a type, so swapping them
     * still compiles.
     */
    Scenario createAntennaScenario( AntennaSetting setting, int antennaId, float tilt, float power );

    /**
     * Takes a boolean value with the AntennaSetting for one antenna.
     */
    Scenario createAntennaBooleanScenario( AntennaSetting setting, int antennaId, boolean value );

    /**
     * frequency is a boxed Float and data is a Byte array of boxed bytes, so either can be passed
     * as null.
     */
    Scenario createAntennaAlignmentScenario( AntennaConfiguration configuration, int antennaId, Float frequency, Byte[] data );

    /**
     * Takes tilt and azimuth floats in place of frequency and data.
     */
    Scenario createAntennaAlignmentScenarioWithRange( AntennaConfiguration config, int antennaId, float tilt, float azimuth );

    Scenario createAntennaRangeScenario( AntennaConfiguration conf, int antennaId, int value );

    /**
     * Takes an int modeSelect and a float azimuth with the AntennaConfiguration.
     */
    Scenario createAntennaTiltScenario( AntennaConfiguration conf, int antennaId, int modeSelect, float azimuth );

    /**
     * parameters is a raw Map, so the compiler checks neither its key nor its value types;
     * realtimeOnly is the trailing flag.
     */
    Scenario createPerformanceScenario( PerformanceSource source, FileTransferListener2 callback, String parser, Map parameters, boolean realtimeOnly );

    /**
     * Adds a PerformanceSchedule in front, and its trailing flag is named doParse instead.
     */
    Scenario createPerformanceScenarioWithListener( PerformanceSchedule schedule, PerformanceSource source, FileTransferListener2 ftpCallback, String parser, Map parameters, boolean doParse );

    /**
     * Same as the form above, with a PerformanceSpec first.
     */
    Scenario createPerformanceSpecScenario( PerformanceSpec spec, PerformanceSchedule schedule, PerformanceSource source, FileTransferListener2 ftpCallback, String parser, Map parameters, boolean doParse );

    Scenario createFrequencyDifferenceDataScenario( FrequencyDifferenceOptions options, FileTransferListener2 ftpCallback );

    /**
     * Adds a scenarioName and a subfolder string after the ftpCallback.
     */
    Scenario createFrequencyDifferenceDataScenarioWithNames( FrequencyDifferenceOptions options, FileTransferListener2 ftpCallback, String scenarioName, String subfolder );

    Scenario createFileUploadScenario( FileTransferListener2 ftpCallback, File uploadedFile, boolean isRoot );

    /**
     * Adds an UploadResultHandler between the callback and the file.
     */
    Scenario createFileUploadScenarioWithResultHandler( FileTransferListener2 ftpCallback, UploadResultHandler res, File uploadedFile, boolean isRoot );

    /**
     * Takes only an ftpCallback; createSoftwareLoadScenario has exactly the same parameter list.
     */
    Scenario createSoftwareScenario( FileTransferListener2 ftpCallback );

    /**
     * Takes a LicenceListener and an id string; createLicenceScenarioNamed and
     * createLicenceScenario2 have the same parameter types, so only the method name chooses among
     * the three.
     */
    Scenario createLicenceTypeScenario( LicenceListener listener, String id );

    /**
     * The overload with a long offset.
     */
    Scenario createLicenceScenario( LicenceListener listener, long offset );

    Scenario createLicenceScenarioNamed( LicenceListener listener, String identifier );

    /**
     * The overload with only the listener.
     */
    Scenario createLicenceScenario( LicenceListener listener );

    /**
     * Takes the same parameters as createLicenceScenarioNamed, and only the name tells the two
     * apart.
     */
    Scenario createLicenceScenario2( LicenceListener listener, String identifier );

    Scenario createFrequencyDifferenceImport( FrequencyDifferenceInput handler );

    /**
     * Adds an int inputNumber and a name to the handler.
     */
    Scenario createFrequencyDifferenceImportWithName( FrequencyDifferenceInput handler, int inputNumber, String name );

    /**
     * The export counterpart, taking the same FrequencyDifferenceInput type as the imports.
     */
    Scenario createFrequencyDifferenceExport( FrequencyDifferenceInput handler );

    /**
     * Works on one moduleId; the next form adds an int id and a name after it.
     */
    Scenario createFrequencyDifferenceRead( FrequencyDifferenceInput handler, int moduleId );

    Scenario createFrequencyDifferenceReadWithName( FrequencyDifferenceInput handler, int moduleId, int id, String name );

    /**
     * This is the widest createBtsTestScenario form. Its five Vector arguments are raw, so the
     * compiler does not check what they hold.
     */
    Scenario createBtsTestScenario( BtsTestCallback callback, int appId, float value, Vector attrIds, Vector attrId, Vector attrIds2, Vector attrValues, Vector idInteger, boolean aborting, String ttid, int id, int id2 );

    /**
     * A shorter form with one serviceIds Vector in place of the five, keeping the float value, the
     * aborting flag and ttid, followed by counter, alarmBaseId and prefix.
     */
    Scenario createBtsTestScenarioShort( BtsTestCallback callback, int appId, float value, Vector serviceIds, boolean aborting, String ttid, int counter, int alarmBaseId, String prefix );

    /**
     * Same as the short form, without the float value.
     */
    Scenario createBtsTestScenarioVector( BtsTestCallback callback, int appId, Vector serviceIds, boolean aborting, String ttid, int counter, int alarmBaseId, String prefix );

    /**
     * Same as the Vector form, without the aborting flag.
     */
    Scenario createBtsTestScenarioVectorNamed( BtsTestCallback callback, int appId, Vector serviceIds, String ttid, int counter, int alarmBaseId, String prefix );

    /**
     * Same arguments as createBtsTestScenarioVectorNamed, but serviceIds comes before appId.
     */
    Scenario createBtsTestScenarioVectorFirst( BtsTestCallback callback, Vector serviceIds, int appId, String ttid, int counter, int alarmBaseId, String prefix );

    /**
     * Here ttid comes before appId, the reverse of the order in the neighbouring forms.
     */
    Scenario createBtsFileTransferScenario( BtsTestParams params, String ttid, int appId );

    /**
     * Takes a BtsTestListener, its nested InitType and a ttid.
     */
    Scenario createBtsInitScenario( BtsTestListener callback, BtsTestListener.InitType type, String ttid );

    /**
     * Takes a list of RfTestData; the Single form below takes one RfTestData instead.
     */
    Scenario createRfTestScenario( RfTestListener callback, RfTestListener.ParamsType paramsType, List<RfTestData> data );

    Scenario createRfTestScenarioSingle( RfTestListener callback, RfTestListener.ParamsType paramsType, RfTestData data );

    /**
     * Takes a long delay and a label with the BtsTestListener.
     */
    Scenario createScenarioTest( BtsTestListener callback, long delay, String label );

    /**
     * All input comes in one BtsCaseData object.
     */
    Scenario createBtsCaseScenario( BtsCaseData data );

    /**
     * Pairs a callback with a BtsTestRunner.
     */
    Scenario createBtsTestStarter( BtsTestCallback callback, BtsTestRunner runner );

    /**
     * Builds from BtsTestParams with appId, ttidBase and counter, a long timeout and an id.
     */
    Scenario createScenarioRunner( BtsTestCallback callback, BtsTestParams scenarioConfig, int appId, int ttidBase, int counter, long timeout, int id );

    /**
     * Takes a BtsResponseHandler for one objectId.
     */
    Scenario createHwToggleScenario( BtsResponseHandler handler, int objectId );

    /**
     * Like createScenarioRunner, but takes a commandName, and its timeout here is an int rather
     * than a long.
     */
    Scenario createScenarioForName( BtsTestCallback callback, BtsTestParams scenarioConfig, int appId, int ttidBase, String commandName, int timeout );

    /**
     * This is the base of the createBtsScenario family: appId, ttidBase and counter, then two
     * longs. Each Flagged variant below adds a trailing boolean flag to the form just before it.
     */
    Scenario createBtsScenario( BtsTestCallback callback, int appId, int ttidBase, int counter, long timeout, long timeoutValue );

    /**
     * The base form plus flag.
     */
    Scenario createBtsScenarioFlagged( BtsTestCallback callback, int appId, int ttidBase, int counter, long timeout, long timeoutValue, boolean flag );

    /**
     * Uses the short names a, b, c and d for its int and long arguments, followed by a name
     * string.
     */
    Scenario createBtsScenarioNamed( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, int d, String name );

    /**
     * The Named form plus flag.
     */
    Scenario createBtsScenarioNamedFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, int d, String name, boolean flag );

    /**
     * The Timed form has a float c between the longs b and d.
     */
    Scenario createBtsScenarioTimed( BtsTestCallback callback, int appId, int ttidBase, int a, long b, float c, long d );

    /**
     * The Timed form plus flag.
     */
    Scenario createBtsScenarioTimedFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, float c, long d, boolean flag );

    /**
     * Has the same parameter types and order as createBtsScenario; only the method name differs.
     */
    Scenario createBtsScenarioSimple( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c );

    /**
     * The Simple form plus flag, with the same types as createBtsScenarioFlagged.
     */
    Scenario createBtsScenarioSimpleFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, boolean flag );

    /**
     * Shares its types with createBtsScenario and createBtsScenarioSimple as well, with the third
     * int named ttidOffset.
     */
    Scenario createBtsScenarioPlain( BtsTestCallback callback, int appId, int ttidBase, int ttidOffset, long b, long c );

    /**
     * The Triple form has three longs, b, c and d, after the int a.
     */
    Scenario createBtsScenarioTriple( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d );

    /**
     * The Triple form plus flag.
     */
    Scenario createBtsScenarioTripleFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, boolean flag );

    /**
     * The Triple form followed by an int e and a commandid string.
     */
    Scenario createBtsScenarioTripleNamed( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, int e, String commandid );

    /**
     * The TripleNamed form plus flag.
     */
    Scenario createBtsScenarioTripleNamedFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, int e, String commandid, boolean flag );

    /**
     * Has the same types as createBtsScenarioTripleNamed; only Alt in the name separates them.
     */
    Scenario createBtsScenarioTripleNamedAlt( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, int e, String commandid );

    /**
     * The Alt form plus flag.
     */
    Scenario createBtsScenarioTripleNamedAltFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, int e, String commandid, boolean flag );

    /**
     * Has the same types as createBtsScenarioTriple under another name.
     */
    Scenario createBtsScenarioTripleTwo( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d );

    /**
     * The TripleTwo form plus flag, matching createBtsScenarioTripleFlagged in types.
     */
    Scenario createBtsScenarioTripleTwoFlagged( BtsTestCallback callback, int appId, int ttidBase, int a, long b, long c, long d, boolean flag );

    /**
     * The text form takes only appId and a txt string.
     */
    Scenario createBtsScenarioText( BtsTestCallback callback, int appId, String txt );

    /**
     * The text form with an int count.
     */
    Scenario createBtsScenarioTextCount( BtsTestCallback callback, int appId, String txt, int count );

    /**
     * The text form with ints a and c and a string d.
     */
    Scenario createBtsScenarioTextRange( BtsTestCallback callback, int appId, String txt, int a, int c, String d );

    /**
     * The named runner, taking commandName followed by an int timeout and a counter.
     */
    Scenario createScenarioRunnerNamed( BtsTestCallback callback, BtsTestParams scenarioConfig, int appId, String commandName, int timeout, int counter );

    /**
     * Adds a spare int after counter.
     */
    Scenario createScenarioRunnerNamedCount( BtsTestCallback callback, BtsTestParams scenarioConfig, int appId, String commandName, int timeout, int counter, int spare );

    /**
     * All input comes in a Map of String to Object, so the compiler checks neither the keys nor
     * the value types.
     */
    Scenario createScenarioRunnerFromMap( Map<String, Object> map );

    /**
     * After commandName it takes the ints a, b and c, a flag, the ints d to g, and the string xyz.
     */
    Scenario createScenarioRunnerFull( BtsTestCallback callback, BtsTestParams scenarioConfig, int appId, String commandName, int a, int b, int c, boolean flag, int d, int e, int f, int g, String xyz );

    /**
     * Takes nine trailing ints, a to i, with no flag or string.
     */
    Scenario createScenarioRunnerAll( BtsTestCallback callback, BtsTestParams scenarioConfig, int appId, String commandName, int a, int b, int c, int d, int e, int f, int g, int h, int i );

    /**
     * resend is a boxed Boolean, so null can be passed; createResetScenario has the same parameter
     * types.
     */
    Scenario createScenarioRunner2( BtsResetCallback callback, Boolean resend );

    Scenario createBatteryBackupScenario( BatteryBackupListener callback );

    /**
     * Takes FrequencyDifferenceSettings; the next form adds a name.
     */
    Scenario createFrequencyDifferenceLoader( FrequencyDifferenceSettings settings );

    Scenario createFrequencyDifferenceLoaderWithName( FrequencyDifferenceSettings settings, String name );

    Scenario createSoftwareLoadScenario( FileTransferListener2 ftpCallback );

    Scenario createResetScenario( BtsResetCallback callback, Boolean enabled );

    /**
     * A reset with only the callback; createResetBasicScenarioWithCount adds maxattempts.
     */
    Scenario createResetBasicScenario( BtsResetCallback callback );

    /**
     * Its four flags share their names with ResetRequest's reset options.
     */
    Scenario createResetRetryScenario( BtsResetCallback callback, boolean usePriority, boolean keepPower, boolean useBroadcast, boolean useMhp );

    /**
     * Adds maxattempts as a trailing int.
     */
    Scenario createResetRetryScenarioWithCount( BtsResetCallback callback, boolean usePriority, boolean keepPower, boolean useBroadcast, boolean useMhp, int maxattempts );

    /**
     * Adds extraOption, the fifth option name ResetRequest holds.
     */
    Scenario createResetRetryScenarioFive( BtsResetCallback callback, boolean usePriority, boolean keepPower, boolean useBroadcast, boolean useMhp, boolean extraOption );

    /**
     * The five flags plus maxattempts.
     */
    Scenario createResetRetryScenarioFiveWithCount( BtsResetCallback callback, boolean usePriority, boolean keepPower, boolean useBroadcast, boolean useMhp, boolean extraOption, int maxattempts );

    Scenario createResetBasicScenarioWithCount( BtsResetCallback callback, int maxattempts );

    Scenario createReleaseScenario( HwReleaseListener callback );

    /**
     * Takes a, built, playtime, preheat, b, c, testtype, e and getready in that order; all but
     * built are ints, so a swapped pair still compiles.
     */
    Scenario createCabinetTestScenario( CabinetTestListener callback, int a, boolean built, int playtime, int preheat, int b, int c, int testtype, int e, int getready );

    /**
     * Takes an int operationCode and a long fileSize.
     */
    Scenario createFileTransferOperation( FileTransferOperationListener callback, int operationCode, long fileSize );

    /**
     * Takes baseSize and currentSize in place of fileSize.
     */
    Scenario createFileTransferOperationWithEnd( FileTransferOperationListener callback, int operationCode, long baseSize, long currentSize );

    /**
     * Takes a FileTransferCallback for one btsId.
     */
    Scenario createFileTransferScenario( FileTransferCallback callback, int btsId );

    /**
     * Adds maxRetries and waitSeconds.
     */
    Scenario createFileTransferScenarioWithRange( FileTransferCallback callback, int btsId, int maxRetries, int waitSeconds );

    /**
     * Adds only maxRetries.
     */
    Scenario createFileTransferScenarioPair( FileTransferCallback callback, int btsId, int maxRetries );

    /**
     * Adds a name and an int option before maxRetries.
     */
    Scenario createFileTransferScenarioNamed( FileTransferCallback callback, int btsId, String name, int option, int maxRetries );

    /**
     * Takes a ConfigRequest for a unitId and a fileName.
     */
    Scenario createConfig( ConfigRequest request, int unitId, String fileName );

    /**
     * Adds a useratio flag and the strings a, b and c.
     */
    Scenario createConfigFull( ConfigRequest request, int unitId, String fileName, boolean useratio, String a, String b, String c );

    /**
     * Here useratio is a boxed Boolean and is followed by the ints a and b.
     */
    Scenario createConfigWithCounts( ConfigRequest request, int unitId, String fileName, Boolean useratio, int a, int b );

    /**
     * Same types as createConfigFull, with its flag named a, plus a long timeout at the end.
     */
    Scenario createConfigWithTimeout( ConfigRequest request, int unitId, String fileName, boolean a, String b, String c, String d, long timeout );

    /**
     * Adds only a flag.
     */
    Scenario createConfigFlag( ConfigRequest request, int unitId, String fileName, boolean flag );

    Scenario createAntennaFileScenario( FileTransferListener2 ftpCallback, File file );

    /**
     * Takes a HwPort with int i and a file string; the next two forms keep only the int or only a
     * name.
     */
    Scenario createHwRequestScenario2( HwPort port, int i, String file );

    Scenario createHwRequestScenario2Int( HwPort port, int i );

    Scenario createHwRequestScenario2Name( HwPort port, String name );

    /**
     * Takes a HwResultHandler together with its nested HwCallback.
     */
    Scenario createBtsHardwareScenario( HwResultHandler handler, HwResultHandler.HwCallback callback );

    Scenario createScenarioRunner2Named( HwNameCallback callback, String name );

    /**
     * Takes a usePriority flag and a name with the listener.
     */
    Scenario createHwManagementScenario( HwManagementListener listener, boolean usePriority, String name );

    /**
     * Takes a HwComponent, an int i and a file string, together with a ScenarioContext.
     */
    Scenario createHwRequestScenario( HwComponent comp, int i, String file, ScenarioContext context );

    /**
     * Takes a tracker, a listener, logPath, reportName, an active flag and a pendingNames list.
     */
    Scenario createTechLogScenario( TechLogTarget tracker, FileTransferListener2 listener, String logPath, String reportName, boolean active, List<String> pendingNames );

    /**
     * Adds retryAtOnce as a trailing flag.
     */
    Scenario createTechLogScenarioWithFlag( TechLogTarget tracker, FileTransferListener2 listener, String logPath, String reportName, boolean active, List<String> pendingNames, boolean retryAtOnce );

    /**
     * Same as createTechLogScenario, without pendingNames.
     */
    Scenario createTechLogScenarioSimple( TechLogTarget tracker, FileTransferListener2 listener, String logPath, String reportName, boolean active );

    /**
     * Without pendingNames, but with retryAtOnce.
     */
    Scenario createTechLogScenarioFlagged( TechLogTarget tracker, FileTransferListener2 listener, String logPath, String reportName, boolean active, boolean retryAtOnce );

    /**
     * Same arguments as createTechLogScenario, but pendingNames comes before active.
     */
    Scenario createTechLogFileScenario3( TechLogTarget tracker, FileTransferListener2 listener, String logPath, String reportName, List<String> pendingNames, boolean active );

    /**
     * All input comes in one ScenarioConfig.
     */
    Scenario createTechLogFileScenario3Simple( ScenarioConfig config );

    /**
     * Adds a BiPredicate over a String and an Integer.
     */
    Scenario createTechLogFileScenario2( ScenarioConfig config, BiPredicate<String, Integer> pred );

    /**
     * Has the same parameter list as createTechLogFileScenario3Simple.
     */
    Scenario createTechLogFileScenario2Simple( ScenarioConfig config );

    /**
     * The list holds TechLogEntry, the element type ScenarioCreateRequest carries.
     */
    Scenario createTechLogFileScenario( TechLogRequest request, List<TechLogEntry> list );

    Scenario createTechLogRetryScenario( TechLogRequest request );

    /**
     * Takes a list of file names with the callback.
     */
    Scenario createFileOperationScenario( FileOperationCallback callback, List<String> fileNames );

    Scenario createTechLogFilesScenario( TechLogFilesRequest request );

    /**
     * Takes a file name string and a target directory File.
     */
    Scenario createFileTransferScenarioFile( FileTransferCallback callback, String file, File targetDir );

    Scenario createSfpDataMonitoringScenario( MonitorCallback callback );

    /**
     * This form has no option; compare VswrMonitorRequest, whose shorter constructor sets option
     * to -1.
     */
    Scenario createVswrMonitor( List<Integer> antennaIds, VswrCallback callback );

    /**
     * Adds an int option before the callback.
     */
    Scenario createVswrMonitorWithIndex( List<Integer> antennaIds, int option, VswrCallback callback );

    /**
     * The PIM counterpart: the same antennaIds and option, but a PimCallback.
     */
    Scenario createPimMonitor( List<Integer> antennaIds, int option, PimCallback callback );

    /**
     * Takes a HwCommand together with DebugFlags.
     */
    Scenario createHwStateScenario2( HwCommand state, DebugFlags flags );

    Scenario createScenarioStopper( ScenarioCallbacks callbacks );

    Scenario createConfigScenario( HwConfigListener listener );

    /**
     * Adds the flags rm, keepmc, nochangestate and mustunlock, which share a type, so their order
     * is checked only by position.
     */
    Scenario createConfigScenarioFlags( HwConfigListener listener, boolean rm, boolean keepmc, boolean nochangestate, boolean mustunlock );

    /**
     * Adds aisg as a fifth flag.
     */
    Scenario createConfigScenarioFlagsFive( HwConfigListener listener, boolean rm, boolean keepmc, boolean nochangestate, boolean mustunlock, boolean aisg );

    Scenario createSoftwareManagementScenario( SoftwareManagementListener listener );

    /**
     * user and password are plain Strings.
     */
    Scenario createAuthScenario( AuthenticationListener listener, String user, String password );

    Scenario createServiceAccountScenario( ServiceAccountListener listener, ServiceAccountRequestType requestType );

    /**
     * The retry form takes retryOnFailure; the next form takes a BackhaulRequest instead.
     */
    Scenario createBackhaulRetryScenario( BackhaulListener listener, boolean retryOnFailure );

    Scenario createBackhaulStarter( BackhaulListener listener, BackhaulRequest request );

    Scenario createRaeQueryScenario( RaeQueryListener listener, int antennaId );

    /**
     * Takes an int steps and a RaeOperation.
     */
    Scenario createRaeStepScenario( RaeStepListener listener, int steps, RaeOperation operation );

    /**
     * Takes ifindex, a RaeOperation and a RaeDirection.
     */
    Scenario createRaeOperationScenario( RaeOperationListener listener, int ifindex, RaeOperation operation, RaeDirection direction );

    /**
     * Takes ifindex, a RaeOperation and two RaeTarget values, first and second.
     */
    Scenario createRaeDualScenario( RaeDualListener listener, int ifindex, RaeOperation operation, RaeTarget first, RaeTarget second );

    Scenario createRemoteSelfTestStarter( RemoteSelfTestRequest request );

    /**
     * Adds a fileName to the RemoteSelfTestFileRequest.
     */
    Scenario createRemoteSelfTestFileScenario( RemoteSelfTestFileRequest request, String fileName );

    Scenario createRemoteSelfTestScenario( ResultReporter callback );

    Scenario createHwStateScenario( HwStateRequest request );

    Scenario createHwItemScenario( HwItem callback );

    /**
     * Ac8021X and NACS each come as a retry form taking retryOnFailure and a single form taking
     * its own params object.
     */
    Scenario createAc8021XRetryScenario( Ac8021XConfigListener listener, boolean retryOnFailure );

    Scenario createNacsRetryScenario( ConfigListener listener, boolean retryOnFailure );

    /**
     * The single form, taking Ac8021XConfigParams.
     */
    Scenario createAc8021XSingleScenario( Ac8021XConfigListener listener, Ac8021XConfigParams params );

    Scenario createNacsSingleScenario( ConfigListener listener, NacsConfigParams params );

    Scenario createHwStateScenario3( HwActionHandler handler );

    /**
     * Pairs a BtsInfoRequest with a BtsInfoCallback.
     */
    Scenario createBtsInfoScenario( BtsInfoRequest request, BtsInfoCallback callback );

    /**
     * The only method here that takes no arguments.
     */
    Scenario createSnapshotCancelScenario();

    Scenario createAuthResponseScenario( AuthResponseListener callback );

    /**
     * Adds a RamlRequest to the session listener.
     */
    Scenario createAuthSessionScenario( AuthSessionListener callback, RamlRequest request );
}
