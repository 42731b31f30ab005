/*
 * Collects tech log files through RuntimeFlags and TechLogFileScenario into a target folder and
 * checks the callbacks. TechLogFileCallback and FileTransferContext both write short texts into
 * one queue, which next() reads with a 10 second limit. setUp gives each test separate "bts" and
 * "target" folders under the temporary folder and keeps the connection's StandInBts for scripting
 * answers and reading its state. The tests cover collection, failed starts, a file that cannot be
 * delivered, stopping, and keep-alives.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.StartScenarioMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.StandInBts;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

/** Tech log files collected from the BTS by RuntimeFlags and TechLogFileScenario. */
public class TechLogFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
	private BtsConnection connection;
	private StandInBts bts;
	private File target;

	/**
	 * A file is queued by name; the end of collection is queued as its entry count and the
	 * complete flag, such as "done 2 true".
	 */
	private final TechLogFileCallback callback = new TechLogFileCallback() {
		public void fileCollected(TechLogEntry entry) {
			reports.add("file " + entry.getName());
		}

		public void collectionFinished(List<TechLogEntry> entries, boolean complete) {
			reports.add("done " + entries.size() + " " + complete);
		}
	};

	private final FileTransferContext context = new FileTransferContext() {
		public void transferStarted() {
			reports.add("started");
		}

		public void fileSetTransferFailed(int errorCode) {
			reports.add("failed " + errorCode);
		}

		public void reset() {
			reports.add("reset");
		}
	};

	@Before
	public void setUp() throws Exception {
		// The BTS root and the target are sibling folders, so collected copies never overwrite the
		// BTS files.
		System.setProperty("coreasset.bts.root", folder.newFolder("bts").getPath());
		target = folder.newFolder("target");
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

	/**
	 * Reads a collected file from the target folder as UTF-8 text.
	 */
	private String stored(String name) throws Exception {
		return new String(Files.readAllBytes(new File(target, name).toPath()), "UTF-8");
	}

	@Test
	public void runtimeFlagsCollectTheNamedFilesIntoTheFolder() throws Exception {
		// Each collected copy must begin with "tech log RT, file a.log", so both the name passed
		// in and the file name end up in the stored text.
		scenarios().createRuntimeFlags(callback, context, "RT", target.getPath(), Arrays.asList("a.log", "b.log"), true)
				.start();
		assertEquals("started", next());
		assertEquals("file a.log", next());
		assertEquals("file b.log", next());
		assertEquals("done 2 true", next());
		assertTrue(stored("a.log").startsWith("tech log RT, file a.log"));
		assertTrue(stored("b.log").startsWith("tech log RT, file b.log"));
	}

	@Test
	public void runtimeFlagsReportAFailedRefusedOrOtherFirstAnswer() throws Exception {
		// An ErrorResponse with the flag false and code 0 gives failed 117, one with the flag true
		// and code 7 gives failed 7, and a RejectMessage gives failed 28 here but failed 68 for
		// TechLogFileScenario.
		bts.script(StartScenarioMessage.class, new ErrorResponse(0, false, 0, "busy"));
		scenarios().createRuntimeFlags(callback, context, "RT", target.getPath(), null, false).start();
		assertEquals("failed 117", next());
		bts.script(StartScenarioMessage.class, new ErrorResponse(0, true, 7, "no tech log"));
		scenarios().createRuntimeFlags(callback, context, "RT", target.getPath(), null, false).start();
		assertEquals("failed 7", next());
		bts.script(StartScenarioMessage.class, new RejectMessage(0));
		scenarios().createRuntimeFlags(callback, context, "RT", target.getPath(), null, false).start();
		assertEquals("failed 28", next());
		MasterRuntimeFacade.setSnapshot(new Snapshot(folder.getRoot()));
		try {
			scenarios().createRuntimeFlags(callback, context, "RT", target.getPath(), null, false).start();
			assertEquals("failed 85", next());
		} finally {
			MasterRuntimeFacade.setSnapshot(null);
		}
	}

	@Test
	public void aFileTheBtsCannotGiveIsRetriedThenReportedFailed() throws Exception {
		// The scripted status lists "gone.log", which the BTS folder does not contain.
		bts.script(StatusMessage.class, new com.nokia.em.bts.rp.master.message.ScenarioResponse(0, 1,
				Arrays.asList(new com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest("gone.log", null, null, null)),
				true, 36));
		final AtomicInteger failed = new AtomicInteger();
		// This context overrides only fileTransferFailed; the counter proves the failure is
		// reported once, even after the retries.
		RuntimeFlags flags = (RuntimeFlags) scenarios().createRuntimeFlags(callback, new FileTransferContext() {
			public void fileTransferFailed(String file) {
				failed.incrementAndGet();
				reports.add("file failed " + file);
			}
		}, "RT", target.getPath(), null, false);
		// A 10 ms retry delay is set before start, so the retries finish well within the 10 second
		// poll.
		flags.setRetryDelay(10);
		flags.start();
		assertEquals("file failed gone.log", next());
		assertEquals("done 0 true", next());
		assertEquals(1, failed.get());
	}

	@Test
	public void runtimeFlagsStopPromptlyOnTheBtsAnswerToTheCancel() throws Exception {
		// The scripted status carries an empty file list and false, so the scenario keeps waiting
		// for the BTS.
		bts.script(StatusMessage.class, new com.nokia.em.bts.rp.master.message.ScenarioResponse(0, 1,
				new ArrayList<com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest>(), false, 36));
		RuntimeFlags flags = (RuntimeFlags) scenarios().createRuntimeFlags(callback, context, "RT", target.getPath(), null,
				false);
		flags.start();
		assertEquals("started", next());
		// Polls up to 1000 × 5 ms = 5 seconds for the waiting flag, so stop is called while the
		// scenario waits on the BTS; stop must then return true in under 5000 ms.
		for (int n = 0; n < 1000 && !flags.waiting; n++) {
			Thread.sleep(5);
		}
		long start = System.currentTimeMillis();
		assertTrue(flags.stop());
		assertTrue(System.currentTimeMillis() - start < 5000L);
	}

	@Test
	public void theFileScenarioCollectsWithKeepAlives() throws Exception {
		scenarios().createTechLogFile(callback, context, "TL", target.getPath(), true, Arrays.asList("x.log", "y.log"),
				true).start();
		assertEquals("started", next());
		assertEquals("done 2 true", next());
		assertTrue(stored("y.log").startsWith("tech log TL, file y.log"));
		// The BTS counts two keep-alives for the two requested files; the AtomicInteger passed in
		// is what state returns when none was recorded.
		assertEquals(2, bts.state("keepAlives", new AtomicInteger()).get());
	}

	@Test
	public void theFileScenarioReportsAFailedOrRefusedStart() throws Exception {
		bts.script(StartScenarioMessage.class, new ErrorResponse(0, false, 0, "busy"));
		// With the same two answers, TechLogFileScenario gives failed 117 for the error and failed
		// 68 for the reject.
		scenarios().createTechLogFile(callback, context, "TL", target.getPath(), false, false).start();
		assertEquals("failed 117", next());
		bts.script(StartScenarioMessage.class, new RejectMessage(0));
		scenarios().createTechLogFile(callback, context, "TL", target.getPath(), false, false).start();
		assertEquals("failed 68", next());
	}

	@Test
	public void stoppingTheFileScenarioTellsTheBtsAndEndsTheCollection() throws Exception {
		// Status messages go unanswered, so the scenario cannot finish by itself.
		bts.script(StatusMessage.class, null);
		TechLogFileScenario scenario = (TechLogFileScenario) scenarios().createTechLogFile(callback, context, "TL",
				target.getPath(), false, true);
		scenario.start();
		// Loops for at most 5 seconds while reportSent stays true before stopping.
		for (int n = 0; n < 1000 && scenario.reportSent; n++) {
			Thread.sleep(5);
		}
		// Stopping resets the context and ends the collection as incomplete with no entries, and
		// the BTS is left with no pending tech log requests.
		assertTrue(scenario.stop());
		assertEquals("reset", next());
		assertEquals("done 0 false", next());
		Map<Integer, List<String>> pending = bts.state("techLogPending", null);
		assertTrue(pending.isEmpty());
	}
}
