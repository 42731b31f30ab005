/*
 * Declares the factory methods for BTS scenarios, each returning a Scenario built from listeners
 * or callbacks, file-transfer contexts, files and plain numeric or flag arguments. The interface
 * holds no state and requires no call order, so each method can be called on its own. Many methods
 * are overloads or near-copies that differ only in an optional trailing argument, in argument
 * order or in name alone. Because of that, the compiler catches few mix-ups: a caller must match
 * each argument by position and by method name.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulOptions;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCommand;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaDevice;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrCallback;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationCredentials;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsErrorReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioSession;
import com.nokia.em.bts.coreasset.scenario.btstests.TestConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.TestEventListener;
import com.nokia.em.bts.coreasset.scenario.btstests.VectorListener;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestPlan;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestStep;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorConfig;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationReportListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationStatusListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceConfig;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsEventListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandSink;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventReporter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventSink;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequestListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ReportSink;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileCollector;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFilter;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.AccountInfo;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountVisitor;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ProgressListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareEventListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParameter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogType;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Creates the BTS scenarios; implemented by ScenarioFactory.
 */
public interface ScenarioBuilder {

    Scenario createCommissioning(CommissioningListener listener);

    /**
     * This overload takes an extra FrequencyDifferenceConfig.Options. The overload below takes the
     * same config, mode and range without it.
     */
    Scenario createFrequencyDifference(FrequencyDifferenceConfig config, FrequencyDifferenceConfig.Mode mode, FrequencyDifferenceConfig.Range range, FrequencyDifferenceConfig.Options options);

    Scenario createFrequencyDifference(FrequencyDifferenceConfig config, FrequencyDifferenceConfig.Mode mode, FrequencyDifferenceConfig.Range range);

    /**
     * deviceType and deviceId are both plain int, so passing them in swapped order still compiles.
     * The direction and trigger values come from enumerations nested in HwCommandSink.
     */
    Scenario createHwCommand(HwCommandSink task, HwCommandSink.DirectionKind direction, int deviceType, int deviceId, HwCommandSink.TriggerKind trigger);

    Scenario createInterruptible(InterruptListener listener,boolean active);

    /**
     * Like createGpsSession below, this takes an int timeout, but it also takes a gpsEnabled flag
     * and a different listener type.
     */
    Scenario createGpsManager(GpsEventListener listener, int timeout, boolean gpsEnabled);

    Scenario createGpsSession(GpsStatusListener listener, int timeout);

    /**
     * The three createTechLogScenario overloads differ only in their arguments after the type: a
     * description, reason code and Map<Long,Long>; a reason code and List<TechLogParameter>; or a
     * single reason String.
     */
    Scenario createTechLogScenario(TechLogType techLogType, String tlDescription, int reasonCode, Map<Long,Long> tlmap);

    Scenario createTechLogScenario(TechLogType techLogType, int reasonCode, List<TechLogParameter> timestamps);

    Scenario createTechLogScenario(TechLogType techLogType, String reasonText);

    /**
     * This has the same parameter types as the single-String createTechLogScenario overload, so
     * only the method name decides which one a call reaches.
     */
    Scenario createTechLogStatus(TechLogType techLogType, String reasonText);

    Scenario createAntennaQuery(AntennaDevice device, int deviceId);

    /**
     * The two float bounds are positional, minimum before maximum; swapping them still compiles.
     */
    Scenario createAntennaTilt(AntennaDevice device, int index, float minimum, float maximum);

    Scenario createAntennaToggle(AntennaDevice antennaComponent, int index, boolean enable);

    /**
     * Unlike the overload below, this takes boxed Float and Byte[]. A call that passes null for
     * tiltMinimum can only match this one, because a primitive float cannot be null.
     */
    Scenario createAntennaData(AntennaCommand command, int index, Float tiltMinimum, Byte[] tiltIntervals);

    Scenario createAntennaData(AntennaCommand command, int index, float tiltMinimum, float tiltIntervals);

    Scenario createAntennaIndex(AntennaCommand command, int index, int first, int second);

    /**
     * offsetBytes is an int and offsetData is a float.
     */
    Scenario createAntennaOffset(AntennaCommand command, int index, int offsetBytes, float offsetData);

    /**
     * fields is a raw Map, so the compiler checks neither its keys nor its values. The next
     * overload is the same with a leading PerformanceFilter.
     */
    Scenario createPerformancePage(FileCollector collector, FileTransferContext context, String description, Map fields, boolean existFlag);

    Scenario createPerformancePage(PerformanceFilter filter, FileCollector collector, FileTransferContext context, String description, Map fields, boolean existFlag);

    Scenario createFrequencyDifferenceScenario(ScenarioCallback callback, FileTransferContext context);

    Scenario createSoftwareTransfer(FileTransferContext context, File file, boolean rebooting);

    /**
     * This is the same as the overload above with a ProgressListener inserted as the second
     * argument.
     */
    Scenario createSoftwareTransfer(FileTransferContext context, ProgressListener listener, File file, boolean rebooting);

    Scenario createSoftwareScenario(FileTransferContext context);

    /**
     * createLicence, createLicenceFromFile and createLicenceTransfer all take (LicenceListener,
     * String). Only the method name selects among them.
     */
    Scenario createLicence(LicenceListener listener, String text);

    /**
     * days is a long, unlike the String arguments of the sibling licence methods.
     */
    Scenario createTimedLicence(LicenceListener listener, long days);

    Scenario createLicenceFromFile(LicenceListener listener, String filename);

    Scenario createDefaultLicence(LicenceListener listener);

    Scenario createLicenceTransfer(LicenceListener listener, String filename);

    Scenario createScenarioCreator(FrequencyDifferenceData data);

    Scenario createScenarioSaver(FrequencyDifferenceData data);

    Scenario createFrequencySample(FrequencyDifferenceData data, int sleep);

    /**
     * All five Vector arguments are raw, so their element types are unchecked. The twelve
     * arguments are purely positional, with three int or float timing values spread among them.
     */
    Scenario createTimedScenario(ScenarioListener listener, int actionTimeout, float testTimeout, Vector scenario, Vector defs, Vector triplets, Vector initializer, Vector cleaner, boolean leave, String logfile, int reportlat, int reportever);

    /**
     * This overload takes a single raw Vector and adds a trailing logspec String compared with the
     * twelve-argument form.
     */
    Scenario createTimedScenario(ScenarioListener listener,int actionTimeout, float testTimeout, Vector scenario, boolean caffine, String logfile, int reportlat, int reportever, String logspec);

    Scenario createTimedScenario(ScenarioListener listener, int testTimeout, Vector defs, boolean caffine, String logfile, int reportlat, int reportever, String logspec);

    /**
     * This and the next overload have the same parameter types except that int actionTimeout and
     * Vector scenario swap places. Which overload runs depends only on the order of those two
     * arguments.
     */
    Scenario createTimedScenario(ScenarioListener listener, int actionTimeout, Vector scenario, String logfile, int reportlat, int reportever, String logspec);

    Scenario createTimedScenario(ScenarioListener listener, Vector scenario, int actionTimeout, String logfile, int reportlat, int reportever, String logspec);

    /**
     * linecount is an int and comes after the String here. createScenarioTest takes a long
     * linecount before its String vector.
     */
    Scenario createScenarioFromFile(TestEventListener listener, String vector, int linecount);

    Scenario createInitScenario(TestConfig config, TestConfig.TestLevel mode, String logdir);

    /**
     * This overload takes a List of RfTestStep; the next takes a single RfTestStep named
     * contingency.
     */
    Scenario createRfTest(RfTestPlan plan, RfTestPlan.TestMode mode, List<RfTestStep> steps);

    Scenario createRfTest(RfTestPlan plan, RfTestPlan.TestMode mode, RfTestStep contingency);

    Scenario createScenarioTest(TestConfig config, long linecount,String vector);

    Scenario createVectorScenario(VectorListener listener);

    Scenario createBtsRunner(ScenarioListener listener,ScenarioSession session);

    /**
     * index, start and stop are consecutive ints, and testcase is a long placed before
     * stopCondition.
     */
    Scenario createBtsTest(ScenarioListener listener,TestEventListener eventListener, int index, int start, int stop, long testcase, int stopCondition);

    Scenario createHwData(HwRequestListener listener, int index);

    Scenario createBtsTestOrTask(ScenarioListener listener,TestEventListener testEventListener, int severity, int testCase, String taskName, int stopCondition);

    /**
     * The createBtsTask family shares its first four arguments. Each Flagged variant repeats its
     * base signature with a trailing boolean param.
     */
    Scenario createBtsTask(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID);

    Scenario createBtsTaskFlagged(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID, boolean param);

    /**
     * The Named variants append int streamID and String contingencyName after taskID.
     */
    Scenario createBtsTaskNamed(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID, int streamID, String contingencyName);

    Scenario createBtsTaskNamedFlagged(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID, int streamID, String contingencyName, boolean param);

    /**
     * The Timed variants insert a float scenarioTimeout between scenarioID and taskID.
     */
    Scenario createBtsTaskTimed(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, float scenarioTimeout, long taskID);

    Scenario createBtsTaskTimedFlagged(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, float scenarioTimeout, long taskID, boolean param);

    /**
     * createBtsTaskAlternate has exactly the same parameter types as createBtsTask, so only the
     * method name separates them.
     */
    Scenario createBtsTaskAlternate(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID);

    Scenario createBtsTaskAlternateFlagged(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID, boolean param);

    /**
     * Here taskID comes before scenarioID, with the same long types as createBtsTask. Passing the
     * IDs in createBtsTask order compiles silently with the two values swapped.
     */
    Scenario createBtsTaskReversed(ScenarioListener adapter, int severity, int testCase, int stopCondition, long taskID, long scenarioID);

    /**
     * The Long variants append a third long, thirdID, after taskID.
     */
    Scenario createBtsTaskLong(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID, long thirdID);

    Scenario createBtsTaskLongFlagged(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID, long thirdID, boolean param);

    Scenario createBtsTaskLongNamed(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID, long thirdID, int streamID, String contingencyName);

    Scenario createBtsTaskLongNamedFlagged(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID, long thirdID, int streamID, String contingencyName, boolean param);

    /**
     * This has the same parameter types and order as createBtsTaskLongNamed, so the method name
     * alone selects it.
     */
    Scenario createBtsTaskLongOrdered(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID, long thirdID, int streamID, String contingencyName);

    Scenario createBtsTaskLongOrderedFlagged(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID, long thirdID, int streamID, String contingencyName, boolean param);

    Scenario createBtsTaskLongAlternate(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenarioID, long taskID, long thirdID);

    /**
     * The three longs here are named scenario, taskID and streamid, while the unflagged form calls
     * the third one thirdID. The types and positions still match.
     */
    Scenario createBtsTaskLongAlternateFlagged(ScenarioListener adapter, int severity, int testCase, int stopCondition, long scenario, long taskID, long streamid, boolean param);

    /**
     * Unlike the rest of the family, testCase is passed as a String, with no stop condition or
     * IDs.
     */
    Scenario createBtsTaskNamedOnly(ScenarioListener adapter, int severity, String testCase);

    /**
     * The int argument is named contingencyName, though it is an int, not a String.
     */
    Scenario createBtsTaskCounted(ScenarioListener adapter, int severity, String testcase, int contingencyName);

    /**
     * rangesHigh comes before rangesLow; both are int, so reversing them compiles.
     */
    Scenario createBtsTaskRanged(ScenarioListener adapter, int severity, String contingencyName, int rangesHigh, int rangesLow);

    Scenario createBtsTestNamed(ScenarioListener listener, TestEventListener eventListener, int scenarioId, String taskId, int style, int timeOutBase);

    /**
     * Compared with createBtsTestNamed, taskId moves to the fourth position after an int param,
     * and scenarioId shifts later. The int arguments therefore do not line up between the two.
     */
    Scenario createBtsTestIndexed(ScenarioListener listener, TestEventListener eventListener, int param, String taskId, int scenarioId, int param2, int style);

    /**
     * The map's values are Object, so no argument type is checked at compile time.
     */
    Scenario createBtsTestFromMap(Map<String, Object> map);

    /**
     * This takes thirteen positional arguments, mostly ints, with one boolean status and a
     * trailing logfile.
     */
    Scenario createBtsTestDetailed(ScenarioListener listener, TestEventListener eventListener, int scenarioId, String taskId, int style, int param3, int rep, boolean status, int param6, int adr, int timeOutBase, int triplets, String logfile);

    /**
     * active is a boxed Boolean, so the compiler accepts null here. createResetScenario's warm
     * flag is boxed in the same way.
     */
    Scenario createBtsTestScenario(BtsErrorReporter listener, Boolean active);

    Scenario createResetScenario(BtsErrorReporter reporter, Boolean warm);

    Scenario createResetCheck(BtsErrorReporter reporter);

    /**
     * The three booleans warmup, sensitive and up are positional and easy to transpose.
     */
    Scenario createResetWait(BtsErrorReporter reporter, boolean warmup, boolean sensitive, boolean up);

    /**
     * This is the same as the one-argument createResetCheck plus an int min.
     */
    Scenario createResetCheck(BtsErrorReporter reporter, int min);

    Scenario createBatteryBackup(BatteryBackupConfig config);

    Scenario createFrequencyWatcher(FrequencyDifferenceListener cb);

    Scenario createSoftwareStatus(FileTransferContext context);

    Scenario createHwStatus(HwStatusRequest request);

    /**
     * After bay and the doorPresent flag come seven consecutive ints, so a misplaced value still
     * compiles.
     */
    Scenario createCabinet(CabinetCallback callback, int bay, boolean doorPresent, int slot, int slot2, int data, int checksum, int operatingTime, int counters, int singleDataIndex );

    Scenario createFileOperation(FileOperationCallback cb, int op, long sessionId);

    /**
     * This is the same as the overload above with an added long timeout.
     */
    Scenario createFileOperation(FileOperationCallback cb, int op, long sessionId, long timeout);

    Scenario createFileOperationStatus(FileOperationStatusListener listener, int operation);

    /**
     * Four createFileTransfer overloads build up the argument list: the base path, then a
     * withChecksum flag, then source, target and options strings, and finally a long timeout.
     */
    Scenario createFileTransfer(FileOperationReportListener reporter, int priority, String filePath);

    Scenario createFileTransfer(FileOperationReportListener reporter, int priority, String filePath, boolean withChecksum, String src, String trg, String options);

    Scenario createFileTransfer(FileOperationReportListener reporter, int priority, String filePath, boolean withChecksum, String src, String trg, String options, long timeout);

    Scenario createFileTransfer(FileOperationReportListener reporter, int priority, String filePath, boolean withChecksum);

    Scenario createAntennaFile(FileTransferContext context, File source);

    /**
     * There are three createHwScenarioTask overloads. A two-argument call with null as the second
     * argument resolves to the String fname form, since an int cannot be null.
     */
    Scenario createHwScenarioTask(HwStateCallback callback, int index, String state);

    Scenario createHwScenarioTask(HwStateCallback callback, int timeout);

    Scenario createHwScenarioTask(HwStateCallback callback, String fname);

    /**
     * The second argument is of the nested type ReportSink.Sink, though its parameter is named
     * timeout.
     */
    Scenario createHwReset(ReportSink sink, ReportSink.Sink timeout);

    Scenario createHwScenario(HwEventReporter callback, String state);

    Scenario createHwEventScenario(HwEventHandler callback, boolean recursive, String logfile);

    Scenario createHwPoll(HwEventListener callback, int timeout, String filename, HwEventListener.Filter interval);

    /**
     * Four createTechLogFile overloads share the first five arguments. The List<String> files
     * argument and a trailing notifyBts flag are each optional.
     */
    Scenario createTechLogFile(TechLogFileCallback callback, FileTransferContext context, String subSystem, String path, boolean keepAlive, List<String> files);

    Scenario createTechLogFile(TechLogFileCallback callback, FileTransferContext context, String subSystem, String path, boolean keepAlive, List<String> files, boolean notifyBts);

    Scenario createTechLogFile(TechLogFileCallback callback, FileTransferContext context, String subSystem, String path, boolean keepAlive);

    Scenario createTechLogFile(TechLogFileCallback callback, FileTransferContext context, String subSystem, String path, boolean keepAlive, boolean notifyBts);

    /**
     * This shares its first four arguments with createTechLogFile, but it has no keepAlive and
     * ends with a files list and a detailed flag.
     */
    Scenario createRuntimeFlags(TechLogFileCallback callback, FileTransferContext context, String subSystem, String path, List<String> files, boolean detailed);

    Scenario createTechLogList(TechLogSource source, List<TechLogFile> files);

    Scenario createTechLogSource(TechLogSource source);

    Scenario createFileOperationList(FileOperationListener listener, List<String> list);

    Scenario createTechLogRequest(TechLogRequest request);

    /**
     * checksum is a File, while the file to act on is passed by name as a String.
     */
    Scenario createFileOperationStatusFile(FileOperationStatusListener listener, String fileName, File checksum);

    Scenario createSfpMonitor(SfpMonitorConfig config);

    Scenario createVswrMonitor(List<Integer> locations, VswrCallback callback);

    /**
     * This is the same as the overload above with an int interval inserted between the locations
     * and the callback.
     */
    Scenario createVswrMonitor(List<Integer> locations, int interval, VswrCallback callback);

    Scenario createHwCallback(HwScenarioCallback callback, BtsConfig load);

    Scenario createHwAsync(HwEventSink listener);

    Scenario createHwState(HwStateRequest request);

    /**
     * This adds three positional booleans, ext, async and filerecord, to the one-argument
     * createHwState.
     */
    Scenario createHwState(HwStateRequest request, boolean ext, boolean async , boolean filerecord);

    Scenario createSoftwareListener(SoftwareEventListener listener);

    /**
     * login and passwd are plain Strings.
     */
    Scenario createAuthentication(AuthenticationCredentials cb, String login, String passwd);

    Scenario createServiceAccount(ServiceAccountVisitor cb, AccountInfo info);

    Scenario createBackhaul(BackhaulParams params, boolean read);

    /**
     * This takes a BackhaulOptions object where createBackhaul takes a read flag.
     */
    Scenario createBackhaulOption(BackhaulParams params, BackhaulOptions options);
}
