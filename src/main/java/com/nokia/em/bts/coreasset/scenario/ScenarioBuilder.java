package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaScenarioListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.RemoteUnitScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrCallback;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationListener;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsErrorReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioSession;
import com.nokia.em.bts.coreasset.scenario.btstests.TestConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.TestEventListener;
import com.nokia.em.bts.coreasset.scenario.btstests.VectorListener;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestListener;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoringListener;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationReportListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationStatusListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceCallback;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsEventListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandSink;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventReporter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventSink;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.RemoteUnitListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.RemoteUnitStateListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ReportSink;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileCollector;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFilter;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.AccountInfo;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountVisitor;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ProgressListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareScenarioListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Element2;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.Site;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileCollector;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public interface ScenarioBuilder {

    public BaseConfiguration build(CommissioningListener listener);

    public BaseConfiguration build(FrequencyDifferenceRequest _Freq, FrequencyDifferenceRequest.Mode         
    _Mn, FrequencyDifferenceRequest.Feature _Feature, FrequencyDifferenceRequest.Frequency _Frequency );
    
    public BaseConfiguration build(FrequencyDifferenceRequest _Freq, FrequencyDifferenceRequest.Mode          
    _Mn, FrequencyDifferenceRequest.Feature _Feature );

    public BaseConfiguration build(HwCommandSink _callback, HwCommandSink.DirectionKind r, int s, int t, HwCommandSink.TriggerKind sink);

    public BaseConfiguration build(HwStatusListener _Batkom,boolean getStatus);

    public BaseConfiguration build(Site site, String serNumber, int listener,  Map<Long, Long> collection);
    public BaseConfiguration build(Site site, int requestedPort, List<Element2> collection);
    public BaseConfiguration build(Site site, String groupId);
    public BaseConfiguration buildAlt(Site site, String groupId);

    public BaseConfiguration build(AntennaScenarioListener listener, int start);
    public BaseConfiguration build(AntennaScenarioListener listener, int transactionId, float localvswrLowerThreshold, float reflectedVswrLowerThreshold);

    public BaseConfiguration build(AntennaScenarioListener listener, int trxNumber, boolean useOtherComPort);

    public BaseConfiguration build(RemoteUnitScenario remoteUnitScenario, int transactionNumber,
            Float vswrThreshold, Byte[] TRXS);

    public BaseConfiguration build(RemoteUnitScenario remoteUnitScenario, int transactionNumber, float vswrLowerThreshold, float vswrUpperThreshold);

    public BaseConfiguration build(RemoteUnitScenario remoteUnitScenario, int trxNumber, int sleep);

    public BaseConfiguration build(RemoteUnitScenario remoteUnitScenario, int trxNumber,
            int subunitNumber, float frequency);

    // File collector
    public BaseConfiguration build(FileCollector _FileCollector, FileTransferContext _FileTransferContext,String inputData,Map input ,boolean locked);


    public BaseConfiguration build(PerformanceFilter _calc, FileCollector _collector, FileTransferContext _context, String path, Map data, boolean enabled);

    	public BaseConfiguration build(FrequencyDifferenceCallback _Scenario, FileTransferContext str );

    	public BaseConfiguration build(FileTransferContext context, File file, boolean boardstate);

    	public BaseConfiguration build(FileTransferContext context, ProgressListener listener, File f, boolean getlist);

    	public BaseConfiguration build(FileTransferContext _context);

    	public BaseConfiguration build(LicenceListener _Listener, String command);

    	public BaseConfiguration build(LicenceListener _Listener, long mn);

    	public BaseConfiguration buildAlt(LicenceListener _Listener, String mr);

    	public BaseConfiguration build(LicenceListener _Listener);

    	public BaseConfiguration buildThird (LicenceListener _Listener, String mr);

            public BaseConfiguration build(FrequencyDifferenceData frequencyDifferenceData);
            public BaseConfiguration buildAlt(FrequencyDifferenceData frequencyDifferenceData);
            public BaseConfiguration build(FrequencyDifferenceData frequencyDifferenceData, int mn);


            public BaseConfiguration build(ScenarioListener scenario, int slotNumber, float range, Vector vector, Vector vector2, Vector vector3, Vector vector4, Vector vector5, boolean value, String data,int a,int b);

            public BaseConfiguration build(ScenarioListener scenario, int slotNumber, float period, Vector vector, boolean value, String dataStr,int a, int b, String st);

            public BaseConfiguration build(ScenarioListener scenario, int slotNumber, Vector vector, boolean value, String dataStr,int a,int b,String st);

            public BaseConfiguration build(ScenarioListener scenario, int slotNumber, Vector vector, String st,int a,int b,String dataStr);

            public BaseConfiguration build(ScenarioListener scenario, Vector a, int b, String c,int a1,int a2,String dataStr);

    	public BaseConfiguration build(TestEventListener listener, String arg1, int arg);

    	public BaseConfiguration build(TestConfig testConfig, TestConfig.TestLevel testType, String gen);

            public BaseConfiguration build(RfTestListener freqDiff, RfTestListener.TestKind ds, List<RfTestCase> m);
            public BaseConfiguration build(RfTestListener freqDiff, RfTestListener.TestKind ds, RfTestCase Freq);

    	public BaseConfiguration build(TestConfig listener, long flightupTimetamp, String detailLevel);

    	public BaseConfiguration build(VectorListener vl);

    	public BaseConfiguration build(ScenarioListener listener, ScenarioSession scs);

    	public BaseConfiguration build(ScenarioListener scenario, TestEventListener listener, int input, int threshold, int period, long timeout, int format);

    	public BaseConfiguration build(HwUnitScenario scenario, int val);

    	public BaseConfiguration build(HwEventListener listener, int periodSec, String strc, HwEventListener.ObjectType objectName);

    	public BaseConfiguration build(ScenarioListener listener, int period, int a , int b, long template, long frq);

    	public BaseConfiguration build(ScenarioListener listener, int period, int length, int freq, long template, long frq, boolean endless);

    	public BaseConfiguration build(ScenarioListener listener, int period, int length, int freq, long template, long frq, int space, String cable);

    	public BaseConfiguration build(ScenarioListener listener, int period, int length, int freq, long template, long frq, int space, String cable, boolean endless);

    	public BaseConfiguration build(ScenarioListener scenario, int templateId, int dstAddress, int srcAddress, long framesNum, float  dataSize, long modTime);

    	public BaseConfiguration build(ScenarioListener scenario, int templateId, int dstAddress, int srcAddress, long framesNum, float  dataSize, long modTime, boolean useResidentTime);

    	public BaseConfiguration buildAlt(ScenarioListener scenario, int port, int chnNumber, int power, long timestamp, long l);

    	public BaseConfiguration buildAlt(ScenarioListener scenario, int port, int chnNumber, int power, long timestamp, long l, boolean useSmallFrameSize);

    	public BaseConfiguration buildThird(ScenarioListener scenario, int port, int chnNumber, int power, long timestamp, long l);

    	public BaseConfiguration build(ScenarioListener listener, int modFreq, int modDeep, int slotPrd, long slotOffset, long lrtTimeout, long timestamp);

    	public BaseConfiguration build(ScenarioListener listener, int modFreq, int modDeep, int slotPrd, long slotOffset, long lrtTimeout, long timestamp, boolean findattTemplate);

    	public BaseConfiguration build(ScenarioListener listener, int modFreq, int modDeep, int slotPrd, long slotOffset, long lrtTimeout, long timestamp, int power, String string);

    	public BaseConfiguration build(ScenarioListener listener, int modFreq, int modDeep, int slotPrd, long slotOffset, long lrtTimeout, long timestamp, int power, String string, boolean infinitePeriod);

    	public BaseConfiguration buildAlt(ScenarioListener listener, int modFreq, int modDeep, int slotPrd, long lrtTimeout, long slotOffset, long timestamp, int power, String string);

    	public BaseConfiguration buildAlt(ScenarioListener listener, int modFreq, int modDeep, int slotPrd, long slotOffset, long lrtTimeout, long timestamp, int power, String string, boolean infinitePeriod);

    	public BaseConfiguration buildAlt(ScenarioListener listener, int modFreq, int modDeep, int slotPrd, long slotOffset, long lrtTimeout, long timestamp);

    	public BaseConfiguration buildAlt(ScenarioListener listener, int modFreq, int modDeep, int slotPrd, long slotOffset, long lrtTimeout, long timestamp, boolean infinitePeriod);

    	public BaseConfiguration build(ScenarioListener listener, int path, String oprStringArg);

    	public BaseConfiguration build(ScenarioListener listener, int path, String oprStringArg, int chnNumber);

    	public BaseConfiguration build(ScenarioListener listener, int path, String oprStringArg, int chnNumber, int age);

    	public BaseConfiguration build(ScenarioListener listener, TestEventListener evtl, int n, String mapLog, int size, int timeout);

    	public BaseConfiguration build(ScenarioListener listener, TestEventListener evtl, int n, String resetLog, int a1, int a2, int resetLogDl);

    	public BaseConfiguration build(ScenarioListener listener, TestEventListener evtl, int resetLog, String cpriPath, int antenna, int trxNumber, int epmsCells, boolean isNbiot, int a5, int a6, int a7, int a8, String a9);

    	public BaseConfiguration build(Map<String, Object> data);

    	public BaseConfiguration build(BtsErrorReporter reporter,Boolean _Mn);

    	public BaseConfiguration build(BatteryBackupListener _ABBU );

    	public BaseConfiguration build(FrequencyDifferenceListener listener);

    	public BaseConfiguration build(ScenarioCallback _c, FileTransferContext _FileTransferContext, String _String,String _String2,boolean data);

    	public BaseConfiguration build(ScenarioCallback _c, FileTransferContext _FileTransferContext, String _String,String _String2,boolean data,boolean data2);

    	public BaseConfiguration buildAlt(FileTransferContext context);



    	public BaseConfiguration buildAlt(BtsErrorReporter reporter,Boolean _Mn);

    	public BaseConfiguration build(BtsErrorReporter reporter);

    	public BaseConfiguration build(BtsErrorReporter reporter, boolean sfp0Present, boolean sfp1Present, boolean cable1Present);
    	public BaseConfiguration build(BtsErrorReporter reporter, int numberOfTRXTemplates);

    	public BaseConfiguration build(RemoteUnitListener _remoteUnit);

    	public BaseConfiguration build(CabinetCallback callback, int listenerId, boolean isIncludePsfParts, int a5, int a6, int a7, int a8, int a9, int a10, int a11);

    	public BaseConfiguration build(ScenarioListener scenario, TestEventListener l, int a1, int a2, String a3, int msTimeout);

    	public BaseConfiguration build(GpsEventListener listener, int periodSec, boolean detailedInfoNeeded);

    	public BaseConfiguration build(GpsStatusListener listener, int periodSec);

    	public BaseConfiguration build(FileOperationStatusListener listener, int periodSec);

    	public BaseConfiguration build(FileOperationReportListener _listener, int period, String status);

    	public BaseConfiguration build(FileOperationReportListener _listener, int period, String file, boolean del);

    	public BaseConfiguration build(FileOperationReportListener _listener, int period, String l, boolean fileExistenceNeeded, String a, String a2, String b);

    	public BaseConfiguration build(FileOperationCallback callback, int period, long fileAgeMin);

    	public BaseConfiguration build(FileOperationCallback callback, int period, long ma, long fileSizeMin);

    	public BaseConfiguration build(FileTransferContext context, File file);

    	public BaseConfiguration build(FileOperationReportListener callback, int period, String arg1, boolean ma, String a2, String a3, String a4, long h);

    	public BaseConfiguration build(HwStateCallback _l, int period, String a2);

    	public BaseConfiguration build(HwStateCallback _l, int period);

    	public BaseConfiguration build(HwStateCallback _l, String alarm);

    	public BaseConfiguration build(ReportSink sink, ReportSink.Sink cmd);

    	public BaseConfiguration build(HwEventReporter reporter, String statusStr);

    	public BaseConfiguration build(HwEventHandler reporter, boolean arg, String ex);

    	public BaseConfiguration build(ScenarioCallback _c, FileTransferContext _FileTransferContext, String _String,String _String2,boolean data,List<String> _list);

    	public BaseConfiguration build(ScenarioCallback _c, FileTransferContext _FileTransferContext, String _String,String _String2,boolean data,List<String> _list,boolean deleteBackup);

    	public BaseConfiguration build(ScenarioCallback _c, FileTransferContext _FileTransferContext, String _String,String _String2,List<String> _list,boolean getlist);

    	public BaseConfiguration build(TechLogFileCollector _file, List<TechLogFile> _logList);

    	public BaseConfiguration build(TechLogFileCollector _file);

    	public BaseConfiguration build(FileOperationListener _l, List<String> _corruptedFiles);

    	public BaseConfiguration build(TechLogListener callback);

    	public BaseConfiguration build(FileOperationStatusListener _l, String _Args, File _file);

    	public BaseConfiguration build(SfpDataMonitoringListener _l);

    	public BaseConfiguration build(List<Integer> _opticalInterfacesId, VswrCallback vswrSignaling);

    	public BaseConfiguration build(List<Integer> _trxId, int _trxCount, VswrCallback vswrSignaling);

    	public BaseConfiguration build(HwScenarioCallback _c, BtsConfig _config);

    	public BaseConfiguration build(HwEventSink sink);

    	public BaseConfiguration build(RemoteUnitStateListener _unit, boolean isProtect, boolean isZeThere, boolean _isDronusInMaintenance);

    	public BaseConfiguration build(RemoteUnitStateListener _remoteUnit);

    	public BaseConfiguration build(SoftwareScenarioListener listener);

    	public BaseConfiguration build(AuthenticationListener _flash, String _path, String _ap);

    	public BaseConfiguration build(ServiceAccountVisitor callback, AccountInfo context);

    	public BaseConfiguration build(BackhaulParamsListener callback, boolean get);

    	public BaseConfiguration build(BackhaulParamsListener callback, BackhaulParams config);
}
