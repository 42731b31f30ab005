/*
 * Checks what a performance page started on a default connection reports to a FileCollector. The
 * anonymous collector puts each collect call, each status other than 2 and the first element of
 * each data array into one blocking queue, and every test drains that queue through next() until
 * the report it waits for turns up. setUp points the BTS root property at the temporary folder,
 * creates the connection, keeps its StandInBts for scripting and fills the two counters handed to
 * each page. The tests cover two collected periods, a name filter, a reconnect, and a refused or
 * snapshot start.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.StandInBts;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

/** Performance data that the BTS pushes for an open page, collected by the performance manager. */
public class PerformancePageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Shared by all collector callbacks, so a test sees collect signals, statuses and data in the
	 * order they arrived.
	 */
	private final BlockingQueue<Object> reports = new LinkedBlockingQueue<Object>();
	private BtsConnection connection;
	private StandInBts bts;
	/**
	 * A LinkedHashMap keeps the pairs in insertion order, load first and then drops; each page
	 * gets this same map.
	 */
	private final Map<String, String> counters = new LinkedHashMap<String, String>();

	private final FileCollector collector = new FileCollector() {
		public void collect() {
			reports.add("collect");
		}

		public void setStatus(int status) {
			// Status 2 is never queued, so a test waiting for a real result does not have to skip
			// it; any other status arrives as text such as "status 68".
			if (status != 2) {
				reports.add("status " + status);
			}
		}

		public void setData(PerformanceData[] data) {
			// Only the first PerformanceData of each array is queued, and the tests read a single
			// key from it.
			reports.add(data[0]);
		}
	};

	@Before
	public void setUp() throws Exception {
		// The root property is set before the connection is created, and it points at a folder
		// JUnit empties between tests.
		System.setProperty("coreasset.bts.root", folder.getRoot().getPath());
		connection = CoreAssetFactory.createDefaultConnection();
		// The cast holds only while the default connection is a BTSConnectionImpl; otherwise setUp
		// throws ClassCastException.
		bts = ((BTSConnectionImpl) connection).getBts();
		counters.put("load", "Load");
		counters.put("drops", "Dropped calls");
	}

	/**
	 * Uses the first ScenarioBuilder that createScenarios returns; a null filter selects the
	 * overload without a filter, and both calls pass null and false for the same arguments.
	 */
	private PerformancePage page(PerformanceFilter filter, String name) {
		ScenarioBuilder scenarios = CoreAssetFactory.createScenarios(connection).iterator().next();
		if (filter == null) {
			return (PerformancePage) scenarios.createPerformancePage(collector, null, name, counters, false);
		}
		return (PerformancePage) scenarios.createPerformancePage(filter, collector, null, name, counters, false);
	}

	/**
	 * The poll is bounded at 10 seconds, so a missing report fails with "no report" instead of
	 * hanging the build.
	 */
	private Object next() throws InterruptedException {
		Object report = reports.poll(10, TimeUnit.SECONDS);
		assertNotNull("no report", report);
		return report;
	}

	/**
	 * Joins the value at each date of the key, in getDates order, with spaces and trims the last
	 * one; two dates holding 40.0 and 41.0 give "40.0 41.0".
	 */
	private static String values(PerformanceData data, String key, String series) {
		StringBuilder text = new StringBuilder();
		DataSeries values = data.getSeries(key, series);
		for (Date date : data.getDates(key)) {
			text.append(values.getValue(values.indexOf(date))).append(' ');
		}
		return text.toString().trim();
	}

	@Test
	public void theDataOfBothPeriodsIsCollectedForThePage() throws Exception {
		PerformancePage page = page(null, "cellLoad");
		page.start();
		PerformanceData data = null;
		// Earlier data with a single date and any text reports are skipped until one data report
		// holds both periods.
		while (data == null || data.getDates(page.assetName).length < 2) {
			Object report = next();
			if (report instanceof PerformanceData) {
				data = (PerformanceData) report;
			}
		}
		assertArrayEquals(new String[] { page.assetName }, data.getKeys());
		assertArrayEquals(new String[] { "drops", "load" }, data.getSeriesNames(page.assetName));
		assertEquals("40.0 41.0", values(data, page.assetName, "load"));
		assertEquals("50.0 51.0", values(data, page.assetName, "drops"));
		Date[] dates = data.getDates(page.assetName);
		// The two periods must be 15 minutes apart: 15 × 60 × 1000 = 900000 ms.
		assertEquals(15L * 60L * 1000L, dates[1].getTime() - dates[0].getTime());
		page.stop();
	}

	@Test
	public void filesTheFilterRefusesAreLeftAndFilesOfNoOpenPageGoToTheReporter() throws Exception {
		// Only names ending in "_1.xml" pass the filter, so the load series holds just "41.0".
		PerformancePage page = page(new PerformanceFilter() {
			public boolean accept(String name) {
				return name.endsWith("_1.xml");
			}
		}, "filtered");
		page.start();
		Object report = next();
		while (!(report instanceof PerformanceData)) {
			report = next();
		}
		assertEquals("41.0", values((PerformanceData) report, page.assetName, "load"));
		// The request names "closed", which no page here opened; the test then waits for a
		// "collect" report.
		connection.sendToBTS(new PerformanceRequest(connection.createScenario(), "closed", Arrays.asList("x"), Destination.BTS));
		while (!"collect".equals(report)) {
			report = next();
		}
		page.stop();
	}

	@Test
	public void aReconnectedSessionCollectsFromTheNewConnectionOnly() throws Exception {
		BtsConnection first = connection;
		// This page on the first connection is never started; calling setUp again replaces the
		// connection and the BTS and puts the same two counter keys again, leaving the map
		// unchanged.
		CoreAssetFactory.getScenario(first).createPerformancePage(collector, null, "moved", counters, false);
		setUp();
		PerformancePage page = (PerformancePage) CoreAssetFactory.getScenario(connection).createPerformancePage(
				collector, null, "moved", counters, false);
		page.start();
		Object report = next();
		while (!(report instanceof PerformanceData) || ((PerformanceData) report).getDates("moved").length < 2) {
			report = next();
		}
		// The request goes to the old connection after the new page has both periods; the loop
		// then drains reports in 300 ms polls until the queue stays empty, accepts data reports
		// and requires each text report to be "status 3".
		first.sendToBTS(new PerformanceRequest(first.createScenario(), "moved", Arrays.asList("x"), Destination.BTS));
		for (report = reports.poll(300, TimeUnit.MILLISECONDS); report != null; report = reports.poll(300,
				TimeUnit.MILLISECONDS)) {
			if (report instanceof String) {
				assertEquals("status 3", report);
			}
		}
		page.stop();
	}

	@Test
	public void aRefusedPageAndSnapshotModeAreReported() throws Exception {
		// From here on every PerformanceRequest is answered with RejectMessage(0), and the start
		// reports status 68.
		bts.script(PerformanceRequest.class, new RejectMessage(0));
		page(null, "refused").start();
		assertEquals("status 68", next());
		// Snapshot mode is global, so the finally block clears it even when the assertion fails
		// and later tests are not affected.
		MasterRuntimeFacade.setSnapshot(new Snapshot(folder.getRoot()));
		try {
			page(null, "snapshot").start();
			assertEquals("status 85", next());
		} finally {
			MasterRuntimeFacade.setSnapshot(null);
		}
	}
}
