/*
 * Builds Scenario objects for a connection: each create method constructs one concrete scenario
 * and hands it the connection held at that moment and, in most methods, the current message
 * destination. Instance state is the connection, which reconnect can replace, and the destination,
 * which defaults to BtsMessage.Destination.BTS. The first performance page creates a
 * PerformanceManager, and every later page from the same factory shares it. Static state is shared
 * by all instances: the default transfer parameters, the alternateState flag that two task
 * creators exchange with CoreAssetFactory.toggle, and a table of task-name strings. The static
 * initializer fills that table once, and the BtsScenarioTask creators pick entries from it by
 * fixed index.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulOptionScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulOptions;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaCommand;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaDataScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaDevice;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaIndexScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaOffsetScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaQueryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaToggleScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationCredentials;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupConfig;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsErrorReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioTask;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRun;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.InitScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioSession;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTest;
import com.nokia.em.bts.coreasset.scenario.btstests.FileScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.TestEventListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TimedScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.VectorListener;
import com.nokia.em.bts.coreasset.scenario.btstests.VectorScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestPlan;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestStep;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpMonitorScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetCallback;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningListener;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationReportListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationStatusListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationStatusScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceConfig;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRun;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceSample;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceWatcher;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioCreator;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ScenarioDataSaver;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsEventListener;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManager;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsSession;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsStatusListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsConfig;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwAsyncScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCallbackScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandSink;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDataScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventReporter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwEventSink;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwPollScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwReportScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequestListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioTask;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusRequest;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStatusScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptibleScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ReportSink;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFetchScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceTransferTask;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.FileCollector;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFilter;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceManager;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformancePage;
import com.nokia.em.bts.coreasset.scenario.reset.ResetCheckScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetWaitScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.AccountInfo;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountVisitor;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ProgressListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareEventListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareListenerScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareStatusScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTransferScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RuntimeFlags;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParameter;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileCallback;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequestScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSource;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSourceScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogStatusScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogType;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implements ScenarioBuilder, and almost every method overrides it. Many are final, so a subclass
 * can change only the non-final ones, such as the timed, BtsScenarioTask, reset and tech-log
 * creators.
 */
public class ScenarioFactory implements ScenarioBuilder {

	/**
	 * Every scenario built afterwards receives this connection. reconnect replaces it for later
	 * calls only; objects built earlier were already given the earlier reference.
	 */
	private BtsConnection connection;
	/**
	 * Most scenarios receive this destination. It stays BtsMessage.Destination.BTS unless the
	 * two-argument constructor or setMessageType changes it, and a change reaches only scenarios
	 * created after it.
	 */
	private BtsMessage.Destination messageType = BtsMessage.Destination.BTS;


	/**
	 * Static, so every factory in the process reads and writes this one value. It stays null until
	 * setDefaultTransferParams stores a request.
	 */
	private static FileTransferRequest defaultTransferParams;
	/**
	 * messageType keeps its field default of BtsMessage.Destination.BTS.
	 */
	public ScenarioFactory(BtsConnection connection) {
		this.connection = connection;
	}
	/**
	 * The given destination replaces the default; a null passed here is later handed as is to each
	 * scenario that takes a destination.
	 */
	public ScenarioFactory(BtsConnection connection, BtsMessage.Destination messageType) {
		this.connection = connection;
		this.messageType = messageType;
	}
	/**
	 * Replaces the connection used by later create calls. If a performance session already exists,
	 * it is closed and pointed at the new connection, so later pages keep sharing that one session
	 * instead of building a new one. Before any performance page exists the session is null and
	 * only the field changes.
	 */
	public void reconnect(BtsConnection connection) {
		this.connection = connection;
		if (this.performanceSession != null) {
			// close runs first, while the session is still bound to the old connection, and
			// setConnection follows.
			this.performanceSession.close();
			this.performanceSession.setConnection(connection);
		}
	}
	public BtsMessage.Destination getMessageType() {
		return this.messageType;
	}

	/**
	 * Affects only scenarios created after the call; the PerformanceManager never receives a
	 * destination from this class.
	 */
	public void setMessageType(BtsMessage.Destination messageType) {
		this.messageType = messageType;
	}

	/**
	 * Null until the first createPerformancePage call creates it. Later calls reuse it, reconnect
	 * re-targets it, and this class never sets it back to null.
	 */
	private PerformanceManager performanceSession; // perf management

	/** default filetransfer parameters
	 * 
	 * @param request sample parameters; null clears the defaults.
	 */
	public static void setDefaultTransferParams(FileTransferRequest request) {
		// The assignment stores the caller's object itself, and getDefaultTransferParams reads its
		// getters each time. Later changes the caller makes to that request therefore appear in
		// the requests returned afterwards.
		defaultTransferParams = request; 
	}

	/** @return a copy of the default filetransfer parameters, or null if none are set.
	 */
	public static FileTransferRequest getDefaultTransferParams() {
		// With no defaults stored the method returns null, so callers must check before use.
		if (defaultTransferParams == null) return null;
		// Each call builds a new FileTransferRequest from the stored source, target, flags and
		// options. Callers therefore get a distinct object rather than the stored instance.
		return new FileTransferRequest(defaultTransferParams.getSource(),defaultTransferParams.getTarget(),defaultTransferParams.getFlags(),defaultTransferParams.getOptions());
	}

	/** CommissioningScenario - BTS Commissioning.
	 */
	@Override
	public final Scenario createCommissioning(CommissioningListener listener) {
		// The listener is passed before the connection, the reverse of most constructors here, and
		// no destination is passed.
		return new CommissioningScenario(listener,connection);	
	}

	/** FrequencyDifferenceRun with options.
	 */
	@Override
	public final Scenario createFrequencyDifference(
			FrequencyDifferenceConfig config, FrequencyDifferenceConfig.Mode mode,
			FrequencyDifferenceConfig.Range range,
			FrequencyDifferenceConfig.Options options) {
		// Forwards config, mode, range and options with the current destination; the overload
		// below builds the same type without options.
		return new FrequencyDifferenceRun(connection, config, mode, range, options, messageType);
	}
	/** FrequencyDifferenceRun without options.
	 */
	@Override
	public final Scenario createFrequencyDifference(
			FrequencyDifferenceConfig config, FrequencyDifferenceConfig.Mode mode,
			FrequencyDifferenceConfig.Range range) {
		// Same as the overload above minus options; the destination is still appended last.
		return new FrequencyDifferenceRun(connection, config, mode, range, messageType);
	}

	/** Create a HWCommand scenario to send hardware commands.
	 * 
	 */

	@Override
	public final Scenario createHwCommand(HwCommandSink task,
			HwCommandSink.DirectionKind direction, int deviceType, int deviceId, HwCommandSink.TriggerKind trigger) {
		// Passes the sink, direction, device type, device id and trigger in declared order;
		// neither deviceType nor deviceId is range-checked here.
		return new HwCommandScenario(connection,task,direction,deviceType,deviceId,trigger, messageType);
	}

	/** Creates an interruptible scenario. */
	@Override
	public final Scenario createInterruptible(InterruptListener listener,boolean active) {
		// active goes through unchanged with the listener and destination.
		return new InterruptibleScenario(connection,listener,active,messageType);
	}

	/** GPS manager scenario.
	 * 
	 */
	@Override
	public final Scenario createGpsManager(GpsEventListener listener, int timeout, boolean gpsEnabled) {

		// timeout and gpsEnabled are forwarded without any range check.
		return new GpsManager(connection,listener,timeout,gpsEnabled, messageType);
	}

	/** GPS session scenario.
	 */
	@Override
	public final Scenario createGpsSession(GpsStatusListener listener,
			int timeout) {
		// Unlike createGpsManager, this call gives GpsSession no destination, so setMessageType
		// does not affect it.
		return new GpsSession(connection, listener, timeout);
	}	
	/** Trigger a Tech Log.
	 * 
	 * @return create tech log scenario instance
	 */
	@Override
	public final Scenario createTechLogScenario(TechLogType techLogType, String tlDescription,
			int reasonCode, Map<Long,Long> tlmap) {
		// Overload with a description and a Long-to-Long map; the map is handed over as given,
		// null included.
		return new TechLogScenario(connection, techLogType, tlDescription, reasonCode, tlmap, messageType);
	}
	/** Trigger a Tech Log.
	 * @return create tech log scenario instance
	 */
	@Override
	public final Scenario createTechLogScenario(TechLogType techLogType, int reasonCode, List<TechLogParameter> timestamps) {
		// Overload taking a list of TechLogParameter values in place of the description and map.
		return new TechLogScenario(connection, techLogType, reasonCode, timestamps, messageType);
	}
	/** Trigger a Tech Log.
	 * @return create tech log scenario instance
	 */
	@Override
	public final Scenario createTechLogScenario(TechLogType techLogType, String reasonText) {
		// Overload with only a reason text; no reason code is supplied from this path.
		return new TechLogScenario(connection, techLogType, reasonText, messageType);
	}


	/** Trigger a Status check Tech Log.
	 * @return tech log status scenario instance
	 */
	@Override
	public final Scenario createTechLogStatus(TechLogType techLogType,
			String reasonText) {
		// Builds a status scenario from the same type and reason text that the text-only
		// createTechLogScenario overload takes.
		return new TechLogStatusScenario(connection, techLogType, reasonText, messageType);
	}
	/** QueryScenario; query antenna data.
	 * */
	@Override
	public final Scenario createAntennaQuery(
			AntennaDevice device, int deviceId) {
		// A query needs only the device kind and its id plus the destination.
		return new AntennaQueryScenario(connection,device, deviceId, messageType);
	}

	/** AntennaTilt; set antenna tilt data.
	 * */
	@Override
	public final Scenario createAntennaTilt(
			AntennaDevice device, int index, float minimum, float maximum) {
		// minimum and maximum are forwarded without checking that minimum is not above maximum.
		return new AntennaTiltScenario(connection,device,index, minimum, maximum, messageType);
	}

	/** AntennaToggle; disable/enable an antenna unit.
	 * @param index 	unit to configure
	 * @param enable	enables/disables the unit
	 * */
	@Override
	public final Scenario createAntennaToggle(
			AntennaDevice antennaComponent, int index, boolean enable) {
		// enable is passed as given; one call covers both switching on and switching off.
		return new AntennaToggleScenario(connection,antennaComponent,index, enable, messageType);
	}
	/** AntennaData; set antenna data.
	 * @param index 	unit to configure
	 * */
	@Override
	public final Scenario createAntennaData(AntennaCommand command, int index,
			Float tiltMinimum, Byte[] tiltIntervals) {
		// Boxed overload: tiltMinimum may be null and tiltIntervals is a Byte array, both passed
		// unchanged. A call with two float values resolves to the primitive overload below
		// instead.
		return new AntennaDataScenario(connection,command,index, tiltMinimum, tiltIntervals, messageType);
	}
	/** AntennaData; set antenna data.
	 * @param index 	unit to configure
	 * */
	@Override
	public final Scenario createAntennaData(AntennaCommand command, int index,
			float tiltMinimum, float tiltIntervals) {
		// Primitive overload; both tilt values are plain floats, so null is not possible here.
		return new AntennaDataScenario(connection,command,index, tiltMinimum, tiltIntervals, messageType);
	}
	/** AntennaIndex; set antenna data.
	 * @param index 	unit to configure
	 * */	
	@Override
	public final Scenario createAntennaIndex(AntennaCommand command, int index,
			int first, int second) {
		// first and second are forwarded as ints after the command and index.
		return new AntennaIndexScenario(connection,command,index, first, second, messageType);
	}

	/** AntennaOffset; set antenna data.
	 * @param index 	unit to configure
	 * */	
	@Override
	public final Scenario createAntennaOffset(AntennaCommand command, int index,
			int offsetBytes, float offsetData) {
		// offsetBytes and offsetData follow the index in that order.
		return new AntennaOffsetScenario(connection,command,index, offsetBytes, offsetData, messageType);
	}


	/** create Performance Page 
	 */

	@Override
	public final Scenario createPerformancePage(FileCollector collector,
			FileTransferContext context, String description, Map fields, boolean existFlag) {
		// The first call on this factory creates the session with the connection current at that
		// moment. Every later call skips this block, so all pages built here share one
		// PerformanceManager.
		if (performanceSession == null) {
			performanceSession = new PerformanceManager(connection);
		}
		// Each call still returns a new PerformancePage; only the session is shared. fields is a
		// raw Map and goes through unchecked.
		return new PerformancePage(connection, collector, context, performanceSession, description, fields, existFlag, messageType);
	}	
	/** create Performance Page with Filter; the filter applies only when the session is first created
	 */
	@Override
	public final Scenario createPerformancePage(PerformanceFilter filter,
			FileCollector collector, FileTransferContext context,
			String description, Map fields, boolean existFlag) {
		// Same lazy creation as the filterless overload, with the filter applied right after the
		// session is built.
		if (performanceSession == null) {
			performanceSession = new PerformanceManager(connection);
			// Example: if the filterless overload runs first, performanceSession is already
			// non-null when this method is called. The block is then skipped, and this filter is
			// never set on the session.
			performanceSession.setFilter(filter);
		}
		// Whichever branch ran, a new page is bound to the one shared session.
		return new PerformancePage(connection, collector, context, performanceSession, description, fields, existFlag, messageType);
	}
	/** FrequencyDifferenceScenario
	 */
	@Override
	public final Scenario createFrequencyDifferenceScenario(
			ScenarioCallback callback, FileTransferContext context) {
		// The constructor takes the context before the callback, the reverse of this method's
		// parameter order.
		return new FrequencyDifferenceScenario(connection, context, callback, messageType);
	}
	/** Software transfer scenarios
	 */

	@Override
	public final Scenario createSoftwareTransfer(FileTransferContext context,
			File file, boolean rebooting) {
		// Overload without a progress listener; rebooting is forwarded as given.
		return new SoftwareTransferScenario(connection, context, file, rebooting, messageType);
	}
	/**
	 * This overload adds a ProgressListener between the context and the file; otherwise it matches
	 * the one above.
	 */
	@Override
	public final Scenario createSoftwareTransfer(FileTransferContext context,
			ProgressListener listener, File file, boolean rebooting) {
		return new SoftwareTransferScenario(connection, context, listener, file, rebooting, messageType);
	}
	@Override
	public final Scenario createSoftwareScenario(FileTransferContext context) {
		// Needs only the transfer context and the destination.
		return new SoftwareScenario(connection, context, messageType);
	}
	/** Put Licence; 
	 * @param text is the licence text.
	 **/
	@Override
	public final Scenario createLicence(LicenceListener listener, String text) {
		// The licence text is forwarded whole; no null check happens here.
		return new LicenceScenario(connection,listener,text, messageType);
	}
	/** put timed Licence; 
	 * @param days licence duration
	 **/
	@Override
	public final Scenario createTimedLicence(LicenceListener listener, long days) {
		// Passes a null file name with the given day count. Three creators share
		// LicenceFetchScenario and differ only in these two slots. Example: createTimedLicence(l,
		// 30) sends (null, 30), createLicenceFromFile(l, f) sends (f, -1L), and
		// createDefaultLicence(l) sends (null, -1L).
		return new LicenceFetchScenario(connection, listener, null, days, messageType);
	}
	/** get Licence from File; 
	 * @param filename is the name of the licence file.
	 **/
	@Override
	public final Scenario createLicenceFromFile(LicenceListener listener, String filename) { 
		// The file name is set and the day count is -1L.
		return new LicenceFetchScenario(connection, listener, filename, -1L, messageType);
	}					
	/** get default Licence; 
	 **/
	@Override
	public final Scenario createDefaultLicence(LicenceListener listener) { 
		// Neither slot is set: null for the file name and -1L for the days.
		return new LicenceFetchScenario(connection, listener, null, -1L, messageType);
	}					
	/** transfer Licence; 
	 * @param filename is the name of the licence file.
	 **/
	@Override
	public final Scenario createLicenceTransfer(LicenceListener listener, String filename) {
		// Uses LicenceTransferTask rather than LicenceFetchScenario, with the file name forwarded.
		return new LicenceTransferTask(connection,listener,filename, messageType);
	}
	/** ScenarioCreator for frequency difference data
	 */
	@Override
	public final Scenario createScenarioCreator(FrequencyDifferenceData data) {
		// The same FrequencyDifferenceData object may be passed to this method, to
		// createScenarioSaver and to createFrequencySample. Each call builds its own scenario
		// around that data.
		return new ScenarioCreator(connection, data, messageType);
	}
	/** ScenarioDataSaver for frequency difference data
	 */
	@Override
	public final Scenario createScenarioSaver(FrequencyDifferenceData data) {
		return new ScenarioDataSaver(connection, data, messageType);
	}
	/** FrequencyDifferenceSample for frequency difference data
	 */
	@Override
	public final Scenario createFrequencySample(FrequencyDifferenceData data, int sleep) {
		// sleep is forwarded unchanged; no lower bound is checked here.
		return new FrequencyDifferenceSample(connection, data, sleep, messageType);
	}
	/** Timed Scenario.
	 */
	@Override
	public final Scenario createTimedScenario(
			ScenarioListener listener, int actionTimeout, float testTimeout,
			Vector scenario, Vector defs, Vector triplets, Vector initializer, Vector cleaner, boolean leave, String logfile, int reportlat, int reportever) {
		// The raw Vectors are passed as given, unchecked, in declared order with the destination
		// appended last.
		return new TimedScenario(connection, listener, actionTimeout, testTimeout, scenario, defs, triplets, initializer, cleaner, leave, logfile, reportlat, reportever, messageType);
	}

	/**
	 * The non-final overloads below are chosen by parameter types. The two seven-argument forms
	 * differ only in whether the int actionTimeout or the Vector scenario comes first.
	 */
	@Override
	public Scenario createTimedScenario(ScenarioListener listener,int actionTimeout, float testTimeout, Vector scenario,
			boolean caffine, String logfile, int reportlat, int reportever,
			String logspec) {
		// caffine and logspec are forwarded as given; testTimeout stays a float as in the first
		// overload.
		return new TimedScenario(connection, listener, actionTimeout, testTimeout, scenario, caffine, logfile, reportlat, reportever, logspec, messageType);
	}
	@Override
	public Scenario createTimedScenario(ScenarioListener listener,
			int testTimeout, Vector defs, boolean caffine, String logfile,
			int reportlat, int reportever, String logspec) {
		// Takes the defs Vector and no scenario Vector; testTimeout is an int here, not the float
		// of the first two overloads.
		return new TimedScenario(connection, listener, testTimeout, defs, caffine, logfile, reportlat, reportever, logspec, messageType);
	}
	@Override
	public Scenario createTimedScenario(ScenarioListener listener,
			int actionTimeout, Vector scenario, String logfile, int reportlat,
			int reportever, String logspec) {
		// actionTimeout comes before the scenario Vector, and the constructor receives them in
		// that same order.
		return new TimedScenario(connection, listener, actionTimeout, scenario, logfile, reportlat, reportever, logspec, messageType);
	}
	@Override
	public Scenario createTimedScenario(ScenarioListener listener,
			Vector scenario, int actionTimeout, String logfile, int reportlat,
			int reportever, String logspec) {
		// The scenario Vector comes before actionTimeout and reaches the constructor in that
		// order. A call with the two arguments swapped selects the overload above.
		return new TimedScenario(connection, listener, scenario, actionTimeout, logfile, reportlat, reportever, logspec, messageType);
	}
	/** FileScenario
	 */
	@Override
	public final Scenario createScenarioFromFile(TestEventListener listener,
			String vector, int linecount) {
		// vector is a String here, with linecount an int.
		return new FileScenario(connection, listener, vector, linecount, messageType);
	}
	@Override
	public final Scenario createInitScenario(TestConfig config,
			TestConfig.TestLevel mode, String logdir) {
		// mode is a TestConfig.TestLevel; logdir is passed unchanged.
		return new InitScenario(connection, config, mode, logdir, messageType);
	}

	@Override
	public final Scenario createRfTest(RfTestPlan plan, RfTestPlan.TestMode mode,
			List<RfTestStep> steps) {
		// RfTestScenario receives no destination; this overload takes a list of steps.
		return new RfTestScenario(connection,plan,mode,steps);		
	}
	@Override
	public final Scenario createRfTest(RfTestPlan plan, RfTestPlan.TestMode mode,
			RfTestStep contingency) {
		// Single-step overload taking a contingency step; it also passes no destination.
		return new RfTestScenario(connection,plan,mode,contingency);
	}


	/** ScenarioTest
	 */
	@Override
	public final Scenario createScenarioTest(TestConfig config, long linecount,String vector) {
		// Parameters run config, linecount, vector; linecount is a long here, unlike the int in
		// createScenarioFromFile.
		return new ScenarioTest(connection, config, linecount, vector, messageType);
	}
	/** VectorScenario
	 */

	@Override
	public final Scenario createVectorScenario(VectorListener listener) {
		return new VectorScenario(connection, listener, messageType);	
	}
	/** BtsScenarioRunner 
	 */
	@Override
	public final Scenario createBtsRunner(ScenarioListener listener,ScenarioSession session) {
		// The session is passed through with the listener and destination.
		return new BtsScenarioRunner(connection,listener,session, messageType);
	}
	/** Bts Test Run. 
	 */

	@Override
	public final Scenario createBtsTest(ScenarioListener listener,TestEventListener eventListener, int index, int start, int stop, long testcase, int stopCondition) {
		// All seven values plus the destination go to BtsTestRun in declared order.
		return new BtsTestRun(connection, listener, eventListener, index, start, stop, testcase, stopCondition, messageType);	
	}
	/** HwDataScenario for a request listener.
	 */
	@Override
	public final Scenario createHwData(HwRequestListener listener, int index) {
		// index is forwarded with the request listener.
		return new HwDataScenario(connection, listener, index, messageType);
	}
	/** Bts Task or Bts Test Run, chosen by the task name.
	 */


	@Override
	public final Scenario createBtsTestOrTask(ScenarioListener listener,TestEventListener testEventListener, int severity, int testCase, String taskName, int stopCondition) {
		// Compares taskName with table entry 20. Calling equals on a null taskName throws
		// NullPointerException. On a match a BtsScenarioTask is built; otherwise the name itself
		// goes to a BtsTestRun.
		if (taskName.equals(strings[20])) {
			// The match branch builds the task with table entry 19. It passes neither
			// testEventListener, stopCondition nor the destination.
			return new BtsScenarioTask(connection, listener, strings[19], severity, testCase);
		} else {
			// The other branch passes severity and testCase before taskName and also passes no
			// destination.
			return new BtsTestRun(connection, listener, testEventListener, severity, testCase, taskName, stopCondition);
		}
	}
	/** Bts Task. 
	 */
	@Override
	public Scenario createBtsTask(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, long taskID) {
		// Each BtsScenarioTask creator below passes a different fixed table index as the task
		// name. This one uses index 15 and passes null where the flagged variants pass the boxed
		// param.
		return new BtsScenarioTask(connection, adapter,strings[15], severity,testCase,stopCondition,scenarioID,taskID, null, messageType);	
	}
	/** Bts Task with parameter. 
	 */
	@Override
	public Scenario createBtsTaskFlagged(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, long taskID, boolean param) {
		// Uses index 12; the boolean is boxed with Boolean.valueOf in the slot where createBtsTask
		// passes null.
		return new BtsScenarioTask(connection, adapter,strings[12], severity,testCase,stopCondition,scenarioID,taskID, Boolean.valueOf(param), messageType);			
	}
	/** Bts Task with contingencyName. 
	 */
	@Override
	public Scenario createBtsTaskNamed(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, long taskID, int streamID, String contingencyName) {

		// Uses index 1; streamID and contingencyName follow the two ids, and the flag slot is
		// null.
		return new BtsScenarioTask(connection, adapter,strings[1], severity,testCase,stopCondition,scenarioID,taskID, streamID, contingencyName, null, messageType);	
	}
	/** Bts Task with contingencyName and parameter. 
	 */

	@Override
	public Scenario createBtsTaskNamedFlagged(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, long taskID, int streamID, String contingencyName, boolean param) {
		// Uses index 14; same as createBtsTaskNamed with the boxed flag in the last slot.
		return new BtsScenarioTask(connection, adapter,strings[14], severity,testCase,stopCondition,scenarioID,taskID,streamID,contingencyName,Boolean.valueOf(param), messageType);	

	}
	/** timed Bts Task. 
	 */
	@Override
	public Scenario createBtsTaskTimed(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, float scenarioTimeout, long taskID) {

		// Uses index 5. The fixed 3L sits between scenarioID and the float scenarioTimeout, and
		// taskID comes after the timeout.
		return new BtsScenarioTask(connection, adapter,strings[5], severity,testCase,stopCondition,scenarioID, 3L,scenarioTimeout,taskID, null, messageType);	
	}
	/** timed Bts Task with parameter. 
	 */
	@Override
	public Scenario createBtsTaskTimedFlagged(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, float scenarioTimeout, long taskID, boolean param) {

		// Uses index 13; the timed form with the boxed flag.
		return new BtsScenarioTask(connection, adapter,strings[13], severity,testCase,stopCondition,scenarioID, 3L,scenarioTimeout,taskID, Boolean.valueOf(param), messageType);	
	}

	/** alternate style Bts Task. 
	 */
	@Override
	public Scenario createBtsTaskAlternate(ScenarioListener adapter,
			int severity, int testCase, int stopCondition, long scenarioID,
			long taskID) {
		// Uses index 18, with the same argument shape as createBtsTask.
		return new BtsScenarioTask(connection, adapter,strings[18], severity,testCase,stopCondition,scenarioID,taskID, null, messageType);
	}
	/** alternate style Bts Task with parameter. 
	 */
	@Override
	public Scenario createBtsTaskAlternateFlagged(ScenarioListener adapter,
			int severity, int testCase, int stopCondition, long scenarioID,
			long taskID, boolean param) {
		// Uses index 7, with the boxed flag in place of null.
		return new BtsScenarioTask(connection, adapter,strings[7], severity,testCase,stopCondition,scenarioID,taskID, Boolean.valueOf(param), messageType);
	}
	/** Bts Task with taskId preceding scenarioId
	 */
	@Override
	public Scenario createBtsTaskReversed(ScenarioListener adapter,
			int severity, int testCase, int stopCondition, long taskID,	long scenarioID) {
		// Uses index 17. Here taskID is passed before scenarioID and the name comes after the ids,
		// a different constructor shape from the others.
		return new BtsScenarioTask(connection, adapter,severity,testCase, stopCondition, taskID, scenarioID, strings[17], messageType);		}

	/** Bts Task with three ids
	 */
	@Override
	public Scenario createBtsTaskLong(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, long taskID, long thirdID) {

		// Uses index 16; the third id follows taskID and the flag slot is null.
		return new BtsScenarioTask(connection, adapter, strings[16],severity,testCase,stopCondition,scenarioID,taskID,thirdID, null, messageType);			
	}
	/** Bts Task with three ids and parameter
	 */
	@Override
	public Scenario createBtsTaskLongFlagged(ScenarioListener adapter,
			int severity, int testCase, int stopCondition, long scenarioID,
			long taskID, long thirdID, boolean param) {
		// Uses index 3; the three ids are followed by the boxed flag.
		return new BtsScenarioTask(connection, adapter, strings[3], severity,testCase,stopCondition,scenarioID,taskID,thirdID, Boolean.valueOf(param), messageType);	
	}

	/** Bts Task with three ids and contingencyName
	 */
	@Override
	public Scenario createBtsTaskLongNamed(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, long taskID, long thirdID, int streamID, String contingencyName) {
		// Uses index 8; the third id is followed by streamID and contingencyName, with null in the
		// flag slot.
		return new BtsScenarioTask( connection, adapter, strings[8], severity,testCase,stopCondition,scenarioID,taskID,thirdID,streamID,contingencyName, null, messageType);			
	}
	/** Bts Task with three ids, contingencyName and parameter
	 */ 
	@Override
	public Scenario createBtsTaskLongNamedFlagged(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, long taskID, long thirdID, int streamID, String contingencyName, boolean param) {
		// alternateState is read on entry, so the flip below depends on its value before the call.
		// Example: with alternateState false and CoreAssetFactory.toggle true, alternateState is
		// true on return. With toggle false, alternateState is left unchanged.
		boolean save = alternateState;
		// Uses index 0. The task is built before any static flag is written, so construction sees
		// the flags as they were on entry.
		BtsScenarioTask result = new BtsScenarioTask(connection, adapter, strings[0], severity,testCase,stopCondition,scenarioID,taskID,thirdID,streamID, contingencyName, Boolean.valueOf(param), messageType);	
		// flips the shared alternate flag when the factory toggle is set
		if (CoreAssetFactory.toggle) alternateState = !save;
		return result;
	}
	/** ordered Bts Task with three ids and contingencyName
	 */
	@Override
	public Scenario createBtsTaskLongOrdered(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, long taskID, long thirdID, int streamID, String contingencyName) {
		// Uses index 2. The argument shape matches createBtsTaskLongNamed, and neither static flag
		// is touched.
		return new BtsScenarioTask(connection, adapter, strings[2], severity, testCase, stopCondition, scenarioID, taskID, thirdID, streamID, contingencyName, null, messageType);		
	}
	/** ordered Bts Task with three ids, contingencyName and parameter
	 */
	@Override
	public Scenario createBtsTaskLongOrderedFlagged(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, long taskID, long thirdID, int streamID, String contingencyName, boolean param) {
		// Captures alternateState but never writes it; this method changes CoreAssetFactory.toggle
		// instead. Example: with alternateState true and toggle false on entry, toggle is true on
		// return. With alternateState false, toggle is left unchanged.
		boolean save = alternateState;
		// Uses index 10, built before the toggle is changed.
		BtsScenarioTask result = new BtsScenarioTask(connection, adapter, strings[10], severity, testCase, stopCondition, scenarioID, taskID, thirdID, streamID, contingencyName, Boolean.valueOf(param), messageType);		
		// flips the factory toggle when the alternate flag was set
		if (save) CoreAssetFactory.toggle = !CoreAssetFactory.toggle;
		return result;
	}

	@Override
	public Scenario createBtsTaskLongAlternate(ScenarioListener adapter, int severity,
			int testCase, int stopCondition, long scenarioID, long taskID, long thirdID) {
		// Uses index 11 with three ids and null in the flag slot.
		return new BtsScenarioTask(connection, adapter, strings[11],severity,testCase,stopCondition,scenarioID,taskID,thirdID, null, messageType);			
	}
	@Override
	public Scenario createBtsTaskLongAlternateFlagged(ScenarioListener adapter,
			int severity, int testCase, int stopCondition, long scenario,
			long taskID, long streamid, boolean param) {
		// Uses index 4. The third long is named streamid but fills the same slot as thirdID in the
		// other three-id creators.
		return new BtsScenarioTask(connection, adapter, strings[4],severity,testCase,stopCondition,scenario,taskID,streamid, Boolean.valueOf(param), messageType);			
	}

	@Override
	public Scenario createBtsTaskNamedOnly(ScenarioListener adapter, int severity, String testCase) {
		// Uses index 9; from here on testCase is a String rather than an int.
		return new BtsScenarioTask (connection, adapter, strings[9], severity, testCase, messageType);
	}
	@Override
	public Scenario createBtsTaskCounted(ScenarioListener adapter, int severity, String testcase, int contingencyName) {
		// Uses index 6; the int parameter named contingencyName is forwarded after testcase.
		return new BtsScenarioTask (connection, adapter, strings[6], severity, testcase, contingencyName, messageType);
	}
	@Override
	public Scenario createBtsTaskRanged(ScenarioListener adapter, int severity,
			String contingencyName, int rangesHigh, int rangesLow) {
		// Uses index 21, the last entry of the table; rangesHigh is passed before rangesLow.
		return new BtsScenarioTask (connection, adapter, strings[21], severity, contingencyName, rangesHigh, rangesLow, messageType);
	}
	/** BtsTestRun.
	 */
	@Override
	public Scenario createBtsTestNamed(ScenarioListener listener,
			TestEventListener eventListener, int scenarioId, String taskId,
			int style, int timeOutBase) {
		// timeOutBase is passed last before the destination.
		return new BtsTestRun(connection, listener, eventListener, scenarioId, taskId, style, timeOutBase, messageType);
	}
	@Override
	public Scenario createBtsTestIndexed(ScenarioListener listener,
			TestEventListener eventListener, int param, String taskId,
			int scenarioId, int param2, int style) {
		// Passes no destination; param, taskId, scenarioId, param2 and style go through in order.
		return new BtsTestRun(connection, listener, eventListener, param, taskId, scenarioId,param2,style);
	}
	@Override
	public Scenario createBtsTestFromMap(Map<String, Object> map) {
		// Builds from the map and the connection alone, with no destination.
		return new BtsTestRun(connection, map);
	}
	@Override
	public Scenario createBtsTestDetailed(ScenarioListener listener,
			TestEventListener eventListener, int scenarioId, String taskId,
			int style, int param3, int rep,  boolean status, int param6, int adr, int timeOutBase, int triplets, String logfile) {
		// Thirteen values are forwarded in declared order, and no destination is passed.
		return new BtsTestRun(connection, listener, eventListener, scenarioId,taskId,style, param3, rep, status, param6, adr, timeOutBase, triplets, logfile);
	}
	@Override
	public Scenario createBtsTestScenario(BtsErrorReporter listener, Boolean active) {
		// active is a boxed Boolean, so null can be passed through.
		return new BtsTestScenario(connection, listener, active, messageType);
	}

	@Override
	public Scenario createResetScenario(BtsErrorReporter reporter, Boolean warm) {
		// warm is boxed in the same way, so null may reach ResetScenario.
		return new ResetScenario(connection, reporter, warm, messageType);
	}

	@Override
	public Scenario createResetCheck(BtsErrorReporter reporter) {
		// Overload without min.
		return new ResetCheckScenario(connection, reporter, messageType);	
	}

	@Override
	public Scenario createResetWait(BtsErrorReporter reporter, boolean warmup,
			boolean sensitive, boolean up) {
		// The destination comes before the three booleans here, not last as in the other reset
		// creators.
		return new ResetWaitScenario(connection, reporter, messageType, warmup, sensitive, up);	
	}

	@Override
	public Scenario createResetCheck(BtsErrorReporter reporter, int min) {
		// Same as the single-argument createResetCheck, with min between the reporter and the
		// destination.
		return new ResetCheckScenario(connection, reporter, min, messageType);
	}

	@Override
	public Scenario createBatteryBackup(BatteryBackupConfig config) {
		// BatteryBackupScenario receives no destination.
		return new BatteryBackupScenario(connection, config);
	}

	@Override
	public Scenario createFrequencyWatcher(FrequencyDifferenceListener cb) {
		return new FrequencyDifferenceWatcher(connection, cb, messageType);
	}

	@Override
	public Scenario createSoftwareStatus(FileTransferContext context) {
		return new SoftwareStatusScenario(connection, context, messageType);		
	}

	@Override
	public Scenario createHwStatus(HwStatusRequest request) {
		return new HwStatusScenario(connection, request, messageType);
	}

	@Override
	public Scenario createCabinet(CabinetCallback callback, int bay, boolean doorPresent, int slot, int slot2, int data, int checksum, int operatingTime, int counters, int singleDataIndex ) {
		// The nine cabinet values after the callback go through in declared order, followed by the
		// destination.
		return new CabinetScenario(connection, callback, bay, doorPresent, slot, slot2, data, checksum, operatingTime, counters, singleDataIndex, messageType);
	}

	@Override
	public Scenario createFileOperation(FileOperationCallback cb, int op, long sessionId) {
		// Passes no destination; this overload has no timeout.
		return new FileOperationScenario(connection,cb, op, sessionId);
	}

	@Override
	public Scenario createFileOperation(FileOperationCallback cb, int op, long sessionId, long timeout) {
		// Same as the overload above with a timeout appended, still without a destination.
		return new FileOperationScenario(connection,cb, op, sessionId, timeout);
	}

	@Override
	public Scenario createFileOperationStatus(FileOperationStatusListener listener, int operation) {
		return new FileOperationStatusScenario(connection, listener, operation, messageType);
	}

	@Override
	public Scenario createFileTransfer(FileOperationReportListener reporter, int priority, String filePath) {
		// The shortest file-transfer overload; the checksum flag is fixed to true.
		return new FileTransferScenario(connection, reporter, priority, filePath, Boolean.valueOf(true), messageType);
	}

	@Override
	public Scenario createFileTransfer(FileOperationReportListener reporter, int priority, String filePath, boolean withChecksum, String src, String trg, String options) {
		// Passes -1L in the timeout position, where the overload below passes its timeout
		// argument.
		return new FileTransferScenario(connection, reporter, priority, filePath, Boolean.valueOf(withChecksum), src, trg, options, -1L, messageType);
	}

	@Override
	public Scenario createFileTransfer(FileOperationReportListener reporter, int priority, String filePath, boolean withChecksum, String src, String trg, String options, long timeout) {
		// Full form: checksum flag, source, target, options and timeout all come from the caller.
		return new FileTransferScenario(connection, reporter, priority, filePath, Boolean.valueOf(withChecksum), src, trg, options, timeout, messageType);	
	}

	@Override
	public Scenario createFileTransfer(FileOperationReportListener reporter, int priority, String filePath, boolean withChecksum) {
		// The caller chooses the checksum flag; no source, target, options or timeout are passed.
		return new FileTransferScenario(connection, reporter, priority, filePath, Boolean.valueOf(withChecksum), messageType);	
	}

	@Override
	public Scenario createAntennaFile(FileTransferContext context, File source) {
		// The source file goes with the transfer context and destination.
		return new AntennaFileScenario(connection, context, source, messageType);
	}


	@Override
	public Scenario createHwScenarioTask(HwStateCallback callback, int index,
			String state) {
		// The three HwScenarioTask overloads are chosen by their arguments: index and state, a
		// timeout int, or a file-name String.
		return new HwScenarioTask(connection,callback, index, state, messageType);
	}
	@Override
	public Scenario createHwScenarioTask(HwStateCallback callback, int timeout) {
		return new HwScenarioTask(connection,callback, timeout, messageType);
	}
	@Override
	public Scenario createHwScenarioTask(HwStateCallback callback, String fname) {
		return new HwScenarioTask(connection,callback, fname, messageType);
	}
	@Override
	public Scenario createHwReset(ReportSink sink, ReportSink.Sink timeout) {
		// The parameter named timeout is a ReportSink.Sink and is passed in that slot.
		return new HwReportScenario(connection, sink, timeout, messageType);
	}
	@Override
	public Scenario createHwScenario(HwEventReporter callback, String state) {
		return new HwScenario(connection, callback, state, messageType);
	}
	@Override
	public final Scenario createHwEventScenario(HwEventHandler callback, boolean recursive, String logfile) {
		// recursive and logfile are forwarded as given.
		return new HwEventScenario(connection, callback, recursive, logfile, messageType);
	}
	@Override
	public Scenario createHwPoll(HwEventListener callback, int timeout, String filename, HwEventListener.Filter interval) {
		// The interval argument is a HwEventListener.Filter, passed after the file name.
		return new HwPollScenario(connection, callback, timeout, filename, interval, messageType);
	}

	/** create TechLogFileScenario.
	 */
	@Override
	public Scenario createTechLogFile(TechLogFileCallback callback,
			FileTransferContext context, String subSystem, String path, boolean keepAlive, List<String> files) {
		// This overload and the one without a file list pass false for the BTS notification flag.
		return new TechLogFileScenario(connection, callback, context, subSystem, path,keepAlive, files,false, messageType);
	}
	@Override
	public Scenario createTechLogFile(TechLogFileCallback callback,
			FileTransferContext context, String subSystem, String path, boolean keepAlive, List<String> files, boolean notifyBts) {
		// The caller chooses notifyBts.
		return new TechLogFileScenario(connection, callback, context, subSystem, path,keepAlive, files, notifyBts, messageType);
	}
	@Override
	public Scenario createTechLogFile(TechLogFileCallback callback,
			FileTransferContext context, String subSystem, String path, boolean keepAlive) {
		// No file list; the flag is false.
		return new TechLogFileScenario(connection, callback, context, subSystem, path,keepAlive, false, messageType);
	}
	@Override
	public Scenario createTechLogFile(TechLogFileCallback callback,
			FileTransferContext context, String subSystem, String path, boolean keepAlive, boolean notifyBts) {
		// No file list; notifyBts comes from the caller.
		return new TechLogFileScenario(connection, callback, context, subSystem, path,keepAlive, notifyBts, messageType);
	}
	@Override
	public Scenario createRuntimeFlags(TechLogFileCallback callback,
			FileTransferContext context, String subSystem, String path, List<String> files, boolean detailed) {
		// detailed is forwarded after the file list.
		return new RuntimeFlags(connection, callback, context, subSystem, path, files, detailed, messageType);
	}
	@Override
	public Scenario createTechLogList(TechLogSource source,
			List<TechLogFile> files) {
		// The files list is passed with its source.
		return new TechLogListScenario(connection, source, files, messageType);
	}
	@Override
	public Scenario createTechLogSource(TechLogSource source) {
		return new TechLogSourceScenario(connection, source, messageType);
	}

	@Override
	public Scenario createFileOperationList(FileOperationListener listener, List<String> list) {		
		// The fixed operation value 121 is passed before the list.
		return new FileOperationListScenario(connection, listener, 121, list, messageType);
	}
	@Override
	public Scenario createTechLogRequest(TechLogRequest request) {
		return new TechLogRequestScenario(connection,request, messageType);
	}
	@Override
	public Scenario createFileOperationStatusFile(FileOperationStatusListener listener, String fileName, File checksum) {
		// Passes the same fixed 121 as createFileOperationList and no destination.
		return new FileOperationStatusScenario(connection, listener, 121, fileName, checksum);
	}
	@Override
	public Scenario createSfpMonitor(SfpMonitorConfig config) {
		return new SfpMonitorScenario(connection, config, messageType);
	}
	@Override
	public Scenario createVswrMonitor(List<Integer> locations, VswrCallback callback) {
		// Overload without an interval.
		return new VswrMonitor(connection, locations, callback, messageType);
	}
	@Override
	public Scenario createVswrMonitor(List<Integer> locations, int interval, VswrCallback callback) {
		// Adds the interval between the locations and the callback.
		return new VswrMonitor(connection, locations, interval, callback, messageType);
	}
	@Override
	public Scenario createHwCallback(HwScenarioCallback callback, BtsConfig load) {
		// load is a BtsConfig passed with the callback.
		return new HwCallbackScenario(connection,callback,load, messageType);
	}
	@Override
	public Scenario createHwAsync(HwEventSink listener) {
		// HwAsyncScenario receives no destination.
		return new HwAsyncScenario(connection,listener);
	}
	/** HW State Command 
	 */
	@Override
	public Scenario createHwState(HwStateRequest request) {
		// Short form with only the request and the destination.
		return new HwStateScenario(connection,request, messageType);
	}
	/** HW State Command 
	 */
	@Override
	public Scenario createHwState(HwStateRequest request, boolean ext, boolean async , boolean filerecord) {
		// Here the destination comes before ext, async and filerecord.
		return new HwStateScenario(connection,request, messageType,ext,async,filerecord);
	}
	@Override
	public Scenario createSoftwareListener(SoftwareEventListener listener) {
		return new SoftwareListenerScenario(connection, listener, messageType);
	}
	@Override
	public Scenario createAuthentication(AuthenticationCredentials cb, String login, String passwd) {
		// Passes no destination; login and passwd go through as plain Strings.
		return new AuthenticationScenario(connection, cb, login, passwd);
	}
	@Override
	public Scenario createServiceAccount(ServiceAccountVisitor cb,
			AccountInfo info) {
		// ServiceAccountScenario receives no destination.
		return new ServiceAccountScenario(connection,cb,info);		
	}
	@Override
	public Scenario createBackhaul(BackhaulParams params, boolean read) {
		// read is forwarded; no destination is passed.
		return new BackhaulScenario(connection,params,read);
	}
	@Override
	public Scenario createBackhaulOption(BackhaulParams params, BackhaulOptions options) {
		// BackhaulOptionScenario receives no destination.
		return new BackhaulOptionScenario(connection,params,options);
	}
	/**
	 * Public and static, so it is shared by every factory. In this class,
	 * createBtsTaskLongNamedFlagged writes it, and that method and createBtsTaskLongOrderedFlagged
	 * read it.
	 */
	public static boolean alternateState;
	/**
	 * Holds twenty-two task names, indexed 0 to 21. The BtsScenarioTask creators and
	 * createBtsTestOrTask each use a fixed index, and all twenty-two are used. The static
	 * initializer assigns it once.
	 */
	private static final String[] strings;
	static {
		// string table; each entry is XOR-encoded with a repeating five-value key
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", ""
		};
		// One output slot per input entry keeps the indexes aligned with encoded.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			// toCharArray yields a new array, so the in-place XOR below never touches the literal.
			char[] chars = encoded[index].toCharArray();
			for (int run = 0; run < chars.length; run++) {
				int key;
				// Position modulo 5 picks the key, so it repeats every five characters: positions
				// 0 and 2 use 8, position 1 uses 2, position 3 uses 55 and position 4 uses 71.
				// Example: position 7 gives 7 % 5 = 2, so the key is 8.
				switch (run % 5) {
				case 0:
					key = 8;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 71;
				}
				// The char is widened to int, XORed with the key and cast back. Every key is below
				// 128, so the result fits in 16 bits and nothing is lost.
				chars[run] = (char) (chars[run] ^ key);
			}
			// intern returns the pooled instance for equal content; the equals check in
			// createBtsTestOrTask compares content either way.
			decoded[index] = new String(chars).intern();
		}
		// The field is assigned only after the loop has filled every entry.
		strings = decoded;
	}
}
