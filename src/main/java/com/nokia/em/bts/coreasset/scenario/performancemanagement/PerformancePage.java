package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.PerformanceXmlParser;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.parser.RecordListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * A performance page: asks the BTS for the performance data of one sub page (its counters), and collects the
 * files that the BTS then sends as notifications through the performance manager. Each file is parsed into
 * the page's store, and the store is given to the collector.
 */
public class PerformancePage implements Scenario, RecordListener {

	/** Collects and parses one file per notification only. */
	public static boolean debugMode = false;

	/** Walks each series once only. */
	public static boolean singlePass = false;

	final BtsConnection connection;
	final FileCollector collector;
	final FileTransferContext context;
	final PerformanceManager manager;
	final String assetName;
	final Map fields;
	final boolean existFlag;
	final Destination destination;
	Logger logger = Logger.getLogger(getClass());
	/**
	 * Longest wait for the BTS to answer the request, in milliseconds: 60 s.
	 */
	long timeout = 60000L;
	private PerformanceStore store;
	private boolean collecting;
	private boolean running;
	/**
	 * -1 until subscribe creates a scenario.
	 */
	private int scenarioId = -1;

	public PerformancePage(BtsConnection connection, FileCollector collector, FileTransferContext context,
			PerformanceManager manager, String description, Map fields, boolean existFlag, Destination destination) {
		this.connection = connection;
		this.collector = collector;
		this.context = context;
		this.manager = manager;
		this.assetName = description;
		this.fields = fields;
		this.existFlag = existFlag;
		this.destination = destination;
		this.store = new PerformanceStore(description);
	}

	@Override
	public synchronized void start() {
		// A page can be open only once at a time. stop or the end of a refresh clears the flag.
		if (running) {
			throw new IllegalStateException("performance page already open: " + assetName);
		}
		setRunning(true);
		// In snapshot mode no request is sent. Status 85 is reported, and the page can be opened
		// again.
		if (CoreAssetFactory.isSnapshotMode()) {
			collector.setStatus(85);
			setRunning(false);
			return;
		}
		manager.setReporter(collector);
		// The page is registered before the request goes out, and it is removed again if the BTS
		// does not accept the request.
		manager.putPage(assetName, this);
		if (existFlag) {
			// Files already in the folder are parsed into the page first.
			new RefreshTask(this).start();
		}
		// The request blocks for up to the timeout, so it runs on a background task.
		new BackgroundTask() {
			@Override
			protected Object execute() {
				return Boolean.valueOf(subscribe());
			}
		}.start();
	}

	@Override
	public boolean stop() {
		manager.removePage(assetName);
		connection.interruptScenario(scenarioId);
		// Returns whether the page was open.
		boolean wasRunning = running;
		setRunning(false);
		return wasRunning;
	}

	/**
	 * Asks the BTS for the data of the page's counters; the data itself comes as notifications.
	 */
	boolean subscribe() {
		scenarioId = connection.createScenario();
		try {
			List<String> counters = new ArrayList<String>();
			if (fields != null) {
				for (Object key : fields.keySet()) {
					counters.add(String.valueOf(key));
				}
			}
			// Sorted so the request lists the counters in the same order whatever the map's
			// iteration order.
			Collections.sort(counters);
			connection.sendToBTS(new PerformanceRequest(scenarioId, assetName, counters, destination));
			BtsMessage reply = connection.receiveFromBTS(scenarioId, timeout);
			// A non-error ErrorResponse is the acceptance. The page then stays registered for the
			// notifications.
			if (reply instanceof ErrorResponse && !reply.isError()) {
				return true;
			}
			if (reply instanceof RejectMessage) {
				collector.setStatus(68);
			} else if (reply == null) {
				// With no reply the status is 28 while the page is open, and 1 once stop has
				// closed it.
				collector.setStatus(running ? 28 : 1);
			} else {
				collector.setStatus(117);
			}
			// After any failure the page no longer receives notifications.
			manager.removePage(assetName);
			return false;
		} finally {
			// The scenario is deleted on every path, including exceptions.
			connection.deleteScenario(scenarioId);
		}
	}

	synchronized boolean isCollecting() {
		return collecting;
	}

	/**
	 * The first data of a collection: a new store.
	 */
	synchronized void startCollecting() {
		// Replaces the store, so the data of an earlier collection is dropped.
		collecting = true;
		store = new PerformanceStore(assetName);
		collector.setStatus(2);
	}

	/**
	 * More data of the running collection: it goes into the same store.
	 */
	synchronized void continueCollecting() {
		collector.setStatus(2);
	}

	/**
	 * A file of the page was downloaded: it is parsed in the background.
	 */
	void addFile(String date, File file, String time) {
		new ParseTask(this, date, file, time).start();
	}

	/**
	 * The folder that the page's files are downloaded to.
	 */
	String getTargetDirectory() {
		File folder = new File(new File(System.getProperty("java.io.tmpdir"), "coreasset-performance"), assetName);
		// The result of mkdirs is not checked. An existing folder is reused.
		folder.mkdirs();
		return folder.getPath();
	}

	/**
	 * The transfer of a file failed.
	 */
	void setStatus(int status) {
		collector.setStatus(status);
	}

	/**
	 * Parses a downloaded file into the store and gives the store to the collector.
	 */
	synchronized Object parse(String date, File file, String time) {
		// Records parsed before a failure stay in the store. Only status 5 is then reported.
		try {
			new PerformanceXmlParser(this).parse(file);
		} catch (Exception e) {
			logger.error("cannot parse " + file + " of " + date + " " + time, e);
			collector.setStatus(5);
			return null;
		}
		report();
		return store;
	}

	/**
	 * Parses all files in the target folder into a new store and gives it to the collector.
	 */
	synchronized Object collect() {
		store = new PerformanceStore(assetName);
		// listFiles returns null when the folder cannot be read.
		File[] files = new File(getTargetDirectory()).listFiles();
		if (files == null || files.length == 0) {
			collector.setStatus(1);
			return null;
		}
		for (File file : files) {
			try {
				new PerformanceXmlParser(this).parse(file);
			} catch (Exception e) {
				// A file that cannot be parsed is skipped, and the others are still reported.
				logger.error("cannot parse " + file, e);
			}
		}
		report();
		return store;
	}

	/**
	 * Status 3 comes last, after the collector already holds the store.
	 */
	private void report() {
		collector.setData(new PerformanceData[] { store });
		if (collector instanceof PerformanceCollector) {
			Collection<PerformanceStore> stores = new ArrayList<PerformanceStore>();
			stores.add(store);
			((PerformanceCollector) collector).collect(stores);
		}
		collector.setStatus(3);
	}

	/**
	 * The collection has ended; the next data starts a new one.
	 */
	synchronized void reset() {
		// Only clears the flag. The store is kept until the next startCollecting or collect.
		collecting = false;
	}

	synchronized void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void onRecord(Date creationDate, String fileName, String subPageName, String recordName, String value) {
		try {
			// Non-numeric values are logged and left out of the store.
			store.add(subPageName, recordName, creationDate, Double.valueOf(value));
		} catch (NumberFormatException e) {
			logger.warn("not a number: " + recordName + " in " + fileName);
		}
	}
}
