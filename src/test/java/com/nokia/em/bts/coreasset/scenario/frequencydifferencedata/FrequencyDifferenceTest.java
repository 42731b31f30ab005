/*
 * Runs frequency difference scenarios on a default connection to the StandInBts. These fetch its
 * data files, query them by mode and range, start, sample and store measurements, and watch a
 * measurement through a listener. Both the callback and the listener push one text per call into
 * the reports queue, which next() drains with a ten-second limit, so each test reads events in
 * arrival order. Data files are XML built by entry() and write(), plain or gzipped, in the
 * bts/freqdiff folder. Command scenarios are checked through the int that result() waits for, and
 * snapshot tests release the factory in a finally block.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FrequencyDifferenceQuery;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.StandInBts;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;

/** Frequency difference data of the stand-in BTS: fetched, queried, measured, stored and watched. */
public class FrequencyDifferenceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
	/**
	 * Formats entry dates in UTC once setUp sets the zone, so the expected text does not depend on
	 * the machine's zone.
	 */
	private final SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private BtsConnection connection;
	private StandInBts bts;
	private File data;

	private final ScenarioCallback callback = new ScenarioCallback() {
		public void requestAccepted() {
			reports.add("accepted");
		}

		public void requestFailed(int code) {
			reports.add("failed " + code);
		}

		// Each entry becomes power, id, row, date, average power, state, reason, delta and the
		// carrier map, separated by spaces and ended with a semicolon; trim drops the last space.
		public void dataReceived(FrequencyDifferenceData[] entries) {
			StringBuilder text = new StringBuilder();
			for (FrequencyDifferenceData entry : entries) {
				text.append(entry.getPower()).append(' ').append(entry.getId()).append(' ').append(entry.getRow())
						.append(' ').append(utc.format(entry.getDate())).append(' ').append(entry.getAveragePower()).append(' ')
						.append(entry.getState()).append(' ').append(entry.getReason()).append(' ')
						.append(entry.getDelta()).append(' ').append(entry.getValues()).append("; ");
			}
			reports.add(text.toString().trim());
		}
	};

	private final FrequencyDifferenceListener listener = new FrequencyDifferenceListener() {
		public void progressChanged() {
			reports.add("progress");
		}

		public void stateChanged(int state) {
			reports.add("state " + state);
		}

		public void completed() {
			reports.add("completed");
		}
	};

	@Before
	public void setUp() throws Exception {
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The property is set before the connection is created, and freqdiff is made inside the
		// same bts folder, so the fetches find the data files written there.
		System.setProperty("coreasset.bts.root", folder.newFolder("bts").getPath());
		data = folder.newFolder("bts", "freqdiff");
		connection = CoreAssetFactory.createDefaultConnection();
		bts = ((BTSConnectionImpl) connection).getBts();
	}

	private String next() throws InterruptedException {
		// A missing report fails the test after ten seconds instead of hanging.
		String report = reports.poll(10, TimeUnit.SECONDS);
		assertNotNull("no report", report);
		return report;
	}

	private static String entry(String id, String time, String state, String reason, int carrier) {
		// Only id, time, state, reason and the c1 value vary. Power -70.5, row 1, average -71.25,
		// delta 1.5 and t2 = 14 are fixed, all on the same date.
		return "<entry><power>-70.5</power><id>" + id + "</id><row>1</row><date>2026-12-10 " + time + "</date>"
				+ "<averagePower>-71.25</averagePower><state>" + state + "</state><reason>" + reason + "</reason>"
				+ "<delta>1.5</delta><carriers><carrier name=\"c1\">" + carrier + "</carrier>"
				+ "<carrier name=\"t2\">14</carrier></carriers></entry>";
	}

	private static void write(File file, String... entries) throws Exception {
		OutputStream out = new FileOutputStream(file);
		// A .gz name gets gzip compression, so the fetch is checked on both plain and compressed
		// files.
		if (file.getName().endsWith(".gz")) {
			out = new GZIPOutputStream(out);
		}
		out.write(("<frequencyDifference>" + String.join("", entries) + "</frequencyDifference>").getBytes("UTF-8"));
		out.close();
	}

	private ScenarioBuilder scenarios() {
		return CoreAssetFactory.getScenario(connection);
	}

	private Scenario fetch() {
		return scenarios().createFrequencyDifferenceScenario(callback, null);
	}

	private int result(Scenario started) throws InterruptedException {
		started.start();
		FrequencyCommandScenario scenario = (FrequencyCommandScenario) started;
		// Polls every 5 ms up to 2000 times, about ten seconds, while the result is negative; a
		// result still negative after that is returned as is.
		for (int n = 0; n < 2000 && scenario.getResult() < 0; n++) {
			Thread.sleep(5);
		}
		return scenario.getResult();
	}

	private FrequencyDifferenceData carriers(int first, int second) {
		Map<String, Integer> values = new LinkedHashMap<String, Integer>();
		values.put("c1", first);
		values.put("t2", second);
		// The map keeps insertion order. The constructor takes power, id, row, date, average,
		// state, reason, delta and values in the order the stored entry reads them back.
		return new FrequencyDifferenceDataImpl(-60f, 4, 2, new Date(1765364400000L), -61f, 3, 4, 2f, values);
	}

	@Test
	public void theDataFilesOfTheBtsAreFetchedAndParsed() throws Exception {
		write(new File(data, "a.xml"), entry("3", "10:00:00", "finished", "manual", 12));
		write(new File(data, "b.xml.gz"), entry("x", "11:00:00", "started", "periodic", 13));
		fetch().start();
		assertEquals("accepted", next());
		// Worked example: finished and manual read as state 3 and reason 5, started and periodic
		// as 2 and 4, and the id x as -2. Carrier names come back upper-case.
		assertEquals("-70.5 3 1 2026-12-10 10:00:00 -71.25 3 5 1.5 {C1=12, T2=14}; "
				+ "-70.5 -2 1 2026-12-10 11:00:00 -71.25 2 4 1.5 {C1=13, T2=14};", next());
	}

	@Test
	public void noDataARejectAnErrorAndAStopAreReported() throws Exception {
		fetch().start();
		// No data files exist yet, so the fetch fails with 1; each script that follows is used by
		// the next fetch.
		assertEquals("failed 1", next());
		bts.script(ScenarioStartMessage.class, new RejectMessage(0));
		fetch().start();
		assertEquals("failed 6", next());
		bts.script(ScenarioStartMessage.class, new ErrorResponse(0, false, 0, "busy"));
		fetch().start();
		assertEquals("failed 117", next());
		bts.script(ScenarioStartMessage.class, new ErrorResponse(0, true, 0, "").setFlags(false, false, true));
		fetch().start();
		assertEquals("failed 5", next());
		bts.script(ScenarioStartMessage.class, null);
		Scenario stopped = fetch();
		// The fetch about to start is expected to get the id after the one createScenario returns.
		// The loop waits until that id is registered, so stop reaches a running scenario.
		int id = connection.createScenario() + 1;
		stopped.start();
		while (connection.getScenario(id) == null) {
			Thread.sleep(5);
		}
		stopped.stop();
		assertEquals("failed 2", next());
	}

	@Test
	public void aSnapshotKeepsTheDataFilesForSnapshotModeAndTheSaversMode() throws Exception {
		write(new File(data, "a.xml"), entry("3", "10:00:00", "finished", "manual", 12));
		write(new File(data, "b.xml.gz"), entry("9", "09:00:00", "interrupted", "delta", 1));
		FrequencyDifferenceScenario query = (FrequencyDifferenceScenario) fetch();
		query.start();
		assertEquals("accepted", next());
		String entries = next();
		query.registerSnapshotHandler();
		// Called only for its effect, before the snapshot is taken; the snapshot then holds
		// mode.txt with 0 under frequencyDifferenceMode.
		FrequencyDifferenceSaver.getInstance();
		File snapshot = folder.newFolder("snapshot");
		try {
			assertTrue(MasterRuntimeFacade.takeSnapshot(snapshot, SnapshotLevel.AVAILABLE_DATA));
			File saved = new File(snapshot, "default/frequencyDifference");
			// Both files are copied by name, and the gzipped one byte for byte.
			assertEquals(Arrays.asList("a.xml", "b.xml.gz"), sorted(saved.list()));
			assertArrayEquals(Files.readAllBytes(new File(data, "b.xml.gz").toPath()),
					Files.readAllBytes(new File(saved, "b.xml.gz").toPath()));
			assertEquals("0", new String(Files.readAllBytes(new File(snapshot, "default/frequencyDifferenceMode/mode.txt").toPath())));
			CoreAssetFactory.setSnapshot(new Snapshot(snapshot));
			fetch().start();
			// In snapshot mode the entries come back from the copies, possibly in another order,
			// so both texts are split on semicolons and sorted; split drops the trailing empty
			// piece.
			assertEquals(sorted(entries.split(";\\s*")), sorted(next().split(";\\s*")));
		} finally {
			CoreAssetFactory.release();
		}
	}

	private static List<String> sorted(String[] items) {
		List<String> list = new ArrayList<String>(Arrays.asList(items));
		Collections.sort(list);
		return list;
	}

	@Test
	public void aRunGetsTheLatestEntriesOfItsReasonInItsRange() throws Exception {
		// Worked example: in 09:00 to 12:00 the manual entries are 1, 2 and 5, since 4 at 13:00 is
		// outside and 3 is periodic. Options(1) leaves one of them, and the latest, 5 at 11:30
		// from the gzipped file, is returned.
		write(new File(data, "a.xml"), entry("1", "10:00:00", "finished", "manual", 1),
				entry("2", "11:00:00", "finished", "manual", 2), entry("3", "10:30:00", "finished", "periodic", 3));
		write(new File(data, "b.xml"), entry("4", "13:00:00", "finished", "manual", 4));
		write(new File(data, "c.xml.gz"), entry("5", "11:30:00", "finished", "manual", 5));
		FrequencyDifferenceConfig config = new FrequencyDifferenceConfig(callback, null);
		FrequencyDifferenceConfig.Range range = new FrequencyDifferenceConfig.Range(utc.parse("2026-12-10 09:00:00"),
				utc.parse("2026-12-10 12:00:00"));
		scenarios().createFrequencyDifference(config, FrequencyDifferenceConfig.Mode.MANUAL, range,
				new FrequencyDifferenceConfig.Options(1)).start();
		assertEquals("accepted", next());
		assertEquals("-70.5 5 1 2026-12-10 11:30:00 -71.25 3 5 1.5 {C1=5, T2=14};", next());
		// No entry has a delta reason, so the same range in DELTA mode fails with 1.
		scenarios().createFrequencyDifference(config, FrequencyDifferenceConfig.Mode.DELTA, range).start();
		assertEquals("failed 1", next());
	}

	@Test
	public void aRunRejectedOrUnansweredIsReported() throws Exception {
		FrequencyDifferenceConfig config = new FrequencyDifferenceConfig(callback, null);
		FrequencyDifferenceConfig.Range range = new FrequencyDifferenceConfig.Range(new Date(0), new Date());
		bts.script(FrequencyDifferenceQuery.class, new RejectMessage(0));
		scenarios().createFrequencyDifference(config, FrequencyDifferenceConfig.Mode.MANUAL, range).start();
		assertEquals("failed 6", next());
		bts.script(FrequencyDifferenceQuery.class, null);
		FrequencyDifferenceRun silent = (FrequencyDifferenceRun) scenarios().createFrequencyDifference(config,
				FrequencyDifferenceConfig.Mode.MANUAL, range);
		// The package field timeout is cut to 100, so the unanswered run fails with 2 without a
		// long wait.
		silent.timeout = 100;
		silent.start();
		assertEquals("failed 2", next());
	}

	@Test
	public void theWatcherFollowsAMeasurementThatSamplesComplete() throws Exception {
		assertEquals(36, result(scenarios().createScenarioCreator(carriers(10, 20))));
		FrequencyDifferenceWatcher watcher = (FrequencyDifferenceWatcher) scenarios().createFrequencyWatcher(listener);
		watcher.interval = 10;
		watcher.start();
		assertEquals("state 28", next());
		assertEquals("progress", next());
		// Each sample brings one progress report; after the second sample, state 85 arrives before
		// it, and completed follows the loop.
		for (int sample = 1; sample <= 2; sample++) {
			assertEquals(36, result(scenarios().createFrequencySample(carriers(0, 0), 200)));
			if (sample == 2) {
				assertEquals("state 85", next());
			}
			assertEquals("progress", next());
		}
		assertEquals("completed", next());
		fetch().start();
		assertEquals("accepted", next());
		// The two stored rows differ only in row and state. Their dates depend on run time, so
		// they are replaced by DATE before comparing.
		assertEquals("17.0 4 1 DATE 17.0 2 5 10.0 {C1=12, T2=22}; 17.0 4 2 DATE 17.0 3 5 10.0 {C1=12, T2=22};",
				next().replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "DATE"));
	}

	@Test
	public void measurementsAreRefusedWhenRunningOrNotRunning() throws Exception {
		// Refused with 68 while nothing is running. A creator with null fields gets 117, the first
		// valid one gets 36, and a second one gets 68 while the first still runs.
		assertEquals(68, result(scenarios().createFrequencySample(carriers(1, 2), 0)));
		assertEquals(117, result(scenarios().createScenarioCreator(new FrequencyDifferenceDataImpl(null, 4, 0, null,
				null, 0, 0, null, new LinkedHashMap<String, Integer>()))));
		assertEquals(36, result(scenarios().createScenarioCreator(carriers(1, 2))));
		assertEquals(68, result(scenarios().createScenarioCreator(carriers(1, 2))));
	}

	@Test
	public void storedDataBecomesAnEntryOfTheBts() throws Exception {
		assertEquals(36, result(scenarios().createScenarioSaver(carriers(5, 6))));
		// A null date gets 117 and leaves no entry, so stored.xml then has one line, the entry of
		// the first save.
		assertEquals(117, result(scenarios().createScenarioSaver(new FrequencyDifferenceDataImpl(1f, 1, 1, null, 1f, 1,
				1, 1f, new LinkedHashMap<String, Integer>()))));
		fetch().start();
		assertEquals("accepted", next());
		// The saved data reads back field for field, with its date written out in UTC by the
		// callback.
		assertEquals("-60.0 4 2 2025-12-10 11:00:00 -61.0 3 4 2.0 {C1=5, T2=6};", next());
		assertEquals(1, Files.readAllLines(new File(data, "stored.xml").toPath()).size());
	}
}
