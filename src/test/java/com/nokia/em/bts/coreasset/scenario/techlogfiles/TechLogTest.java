/*
 * Sends tech log parameter, status, listing and request scenarios through a default connection and
 * checks their callbacks and the state the BTS recorded. TechLogType and TechLogSource both write
 * texts into one queue read by next(); techLogFile creates zero-filled files of whole kilobytes
 * under techlog/ in the BTS root. Scripted RejectMessage, ErrorResponse and null answers check the
 * failure codes, and snapshot mode is always cleared in finally.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.message.TechLogQueryMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.StandInBts;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

/** Tech log parameters, status and file questions, through the stand-in BTS. */
public class TechLogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
	private BtsConnection connection;
	private StandInBts bts;

	/**
	 * Sizes are copied into a TreeMap so their text is in key order; progress calls are ignored.
	 */
	private final TechLogType site = new TechLogType() {
		public void setState(int state) {
			reports.add("state " + state);
		}

		public void setTotal(int total) {
			reports.add("total " + total);
		}

		public void setSizes(Map<Long, Long> sizes) {
			reports.add("sizes " + new TreeMap<Long, Long>(sizes));
		}

		public void setProgress(int progress) {
		}
	};

	/**
	 * Listed files become "name=type " pairs followed by the attention flag, for example
	 * "A/SF_UUT_1.log=36 B/LS_SHS_2.log=123 attention true".
	 */
	private final TechLogSource source = new TechLogSource() {
		public void filesListed(List<TechLogFile> files, boolean needsAttention) {
			StringBuilder text = new StringBuilder();
			for (TechLogFile file : files) {
				text.append(file.getName()).append('=').append(file.getType()).append(' ');
			}
			reports.add(text + "attention " + needsAttention);
		}

		public void valuesReceived(List<TechLogFileEntry> values) {
			reports.add(text(values));
		}

		public void requestFailed(int code) {
			reports.add("failed " + code);
		}
	};

	@Before
	public void setUp() {
		System.setProperty("coreasset.bts.root", folder.getRoot().getPath());
		connection = CoreAssetFactory.createDefaultConnection();
		bts = ((BTSConnectionImpl) connection).getBts();
	}

	private ScenarioBuilder scenarios() {
		return CoreAssetFactory.getScenario(connection);
	}

	private String next() throws InterruptedException {
		String report = reports.poll(10, TimeUnit.SECONDS);
		assertNotNull("no report", report);
		return report;
	}

	private static String text(List<TechLogFileEntry> entries) {
		StringBuilder text = new StringBuilder();
		for (TechLogFileEntry entry : entries) {
			text.append(entry.getFileName()).append('=').append(entry.getValue()).append(' ');
		}
		return text.toString().trim();
	}

	/**
	 * Writes kB × 1024 zero bytes, creating parent folders first; 3 gives 3072 bytes.
	 */
	private void techLogFile(String name, int kB) throws Exception {
		File file = new File(folder.getRoot(), "techlog/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[kB * 1024]);
	}

	@Test
	public void parametersAreSetPerNameAndTheResultGoesToTheSite() throws Exception {
		// Two parameters share "timestamps" and one is "reasons", so the BTS records 2 messages
		// under "timestamps/techLogManual" and 1 under "reasons/techLogManual".
		scenarios().createTechLogScenario(site, 1, Arrays.asList(new TechLogParameter(1, 10L, "timestamps"),
				new TechLogParameter(2, 20L, "reasons"), new TechLogParameter(3, 30L, "timestamps"))).start();
		assertEquals("state 36", next());
		Map<String, List<?>> told = bts.state("parameters", null);
		assertEquals(2, told.get("timestamps/techLogManual").size());
		assertEquals(1, told.get("reasons/techLogManual").size());
	}

	@Test
	public void anUnknownTypeSendsTheDefaultMessageName() throws Exception {
		Map<Long, Long> times = new TreeMap<Long, Long>();
		times.put(5L, 50L);
		// This overload takes a type name and a map, and its message is recorded under
		// "timestamps/techLog".
		scenarios().createTechLogScenario(site, "timestamps", 4, times).start();
		assertEquals("state 36", next());
		Map<String, List<?>> told = bts.state("parameters", null);
		assertEquals(1, told.get("timestamps/techLog").size());
	}

	@Test
	public void failuresAndSnapshotModeGiveTheirCodes() throws Exception {
		// A reject gives state 68, an error gives state 117, and snapshot mode gives state 85.
		bts.script(ParameterRequest.class, new RejectMessage(0));
		scenarios().createTechLogScenario(site, "label").start();
		assertEquals("state 68", next());
		bts.script(ParameterRequest.class, new ErrorResponse(0, false, 0, "busy"));
		scenarios().createTechLogScenario(site, "label").start();
		assertEquals("state 117", next());
		MasterRuntimeFacade.setSnapshot(new Snapshot(folder.getRoot()));
		try {
			scenarios().createTechLogScenario(site, "label").start();
			assertEquals("state 85", next());
		} finally {
			MasterRuntimeFacade.setSnapshot(null);
		}
	}

	@Test
	public void theStatusCountsTheFilesOfTheTechLog() throws Exception {
		// TL1 holds 1 kB and 3 kB files, while TL2 is not counted; the sizes arrive keyed 0 and 1
		// with values 1 and 3.
		techLogFile("TL1/a.log", 1);
		techLogFile("TL1/b.log", 3);
		techLogFile("TL2/c.log", 1);
		scenarios().createTechLogStatus(site, "TL1").start();
		assertEquals("total 2", next());
		assertEquals("sizes {0=1, 1=3}", next());
		assertEquals("state 36", next());
	}

	@Test
	public void theSourceListsTheFilesAndWhetherOneIsNotOfTheUsualType() throws Exception {
		// The two files come back with types 36 and 123, and attention is true.
		techLogFile("A/SF_UUT_1.log", 1);
		techLogFile("B/LS_SHS_2.log", 1);
		scenarios().createTechLogSource(source).start();
		assertEquals("A/SF_UUT_1.log=36 B/LS_SHS_2.log=123 attention true", next());
	}

	@Test
	public void theListGivesTheValuesOfTheFilesTheBtsHas() throws Exception {
		// Only x.log exists, so missing.log is left out; 2048 bytes / 1024 gives 2.0.
		techLogFile("A/x.log", 2);
		scenarios().createTechLogList(source, Arrays.asList(new TechLogFile("A/x.log", 36),
				new TechLogFile("A/missing.log", 36))).start();
		assertEquals("A/x.log=2.0", next());
	}

	@Test
	public void aRequestedTechLogIsWrittenAndItsFilesReported() throws Exception {
		final BlockingQueue<List<TechLogFileEntry>> written = new LinkedBlockingQueue<List<TechLogFileEntry>>();
		scenarios().createTechLogRequest(new TechLogRequest() {
			public void techLogWritten(List<TechLogFileEntry> files) {
				written.add(files);
			}

			public void requestFailed(int code) {
			}
		}).start();
		// If nothing is written within 10 seconds, the poll returns null and size() throws.
		List<TechLogFileEntry> files = written.poll(10, TimeUnit.SECONDS);
		assertEquals(2, files.size());
		for (TechLogFileEntry file : files) {
			File onBts = new File(folder.getRoot(), "techlog/" + file.getFileName());
			assertTrue(onBts.getName().matches("(SF_UUT|SF_SHS)_\\d+\\.log"));
			// Each value must equal the file's length in kB, within 0.001.
			assertEquals(onBts.length() / 1024.0, file.getValue(), 0.001);
		}
	}

	@Test
	public void aQueryRejectedFailedUnansweredOrStoppedIsReported() throws Exception {
		bts.script(TechLogQueryMessage.class, new RejectMessage(0));
		scenarios().createTechLogSource(source).start();
		assertEquals("failed 68", next());
		bts.script(TechLogQueryMessage.class, new ErrorResponse(0, false, 0, "no"));
		scenarios().createTechLogSource(source).start();
		assertEquals("failed 117", next());
		// With no answer scripted, the 100 ms timeout ends the query as failed 28.
		bts.script(TechLogQueryMessage.class, null);
		TechLogSourceScenario silent = (TechLogSourceScenario) scenarios().createTechLogSource(source);
		silent.timeout = 100;
		silent.start();
		assertEquals("failed 28", next());
		bts.script(TechLogQueryMessage.class, null);
		TechLogSourceScenario stopped = (TechLogSourceScenario) scenarios().createTechLogSource(source);
		stopped.start();
		// A negative scenarioId means no id has been assigned yet, so stop is called only after
		// one has been.
		while (stopped.scenarioId < 0) {
			Thread.sleep(5);
		}
		assertTrue(stopped.stop());
		// A stopped query must report nothing within 300 ms.
		assertEquals(null, reports.poll(300, TimeUnit.MILLISECONDS));
	}
}
