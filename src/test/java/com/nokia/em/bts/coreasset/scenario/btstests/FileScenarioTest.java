/*
 * Runs a scenario defined by a text file under the directory named by coreasset.bts.root and
 * checks the result file it fetches. It also runs timed scenarios to their reply, to an error and
 * to a stop. A timed scenario is looked up in the BtsTestRunner singleton by number and log name.
 * The reply test expects that entry to be gone once the scenario is done.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.message.CreateScenarioFromFileMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.ErrorResponse;

/**
 * The scenario from a BTS file with its result file, and the timed scenario, on the stand-in BTS.
 */
public class FileScenarioTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final BTSConnectionImpl connection = Events.connection();
	private final Events events = new Events();
	private final ScenarioBuilder scenarios = Events.scenarios(connection);

	@Test
	public void scenarioFileRunsAndItsResultFileIsFetched() throws Exception {
		// The system property is set for the whole process and stays set after this test; it
		// points the BTS root at the temporary folder so scan.txt is found there.
		System.setProperty("coreasset.bts.root", folder.getRoot().getPath());
		Files.write(folder.newFile("scan.txt").toPath(), Arrays.asList("tx", "rx on"));
		final File[] saved = new File[1];
		TestEventListener listener = events.listener(TestEventListener.class);
		// The anonymous listener keeps the saved File and forwards a call with null, so the
		// recorder logs the fixed text "onFileSaved(null)" to await instead of a temporary path.
		scenarios.createScenarioFromFile(new NullTestEventListener() {
			@Override
			public void onFileSaved(File file) {
				saved[0] = file;
				listener.onFileSaved(null);
			}
		}, "scan.txt", 3).start();
		events.await("onFileSaved(null)");
		// Each scenario line comes back as line;3;code, where 3 is the number passed to the
		// builder; "tx" gets 2 and "rx on" gets 5.
		assertEquals(Arrays.asList("tx;3;2", "rx on;3;5"), Files.readAllLines(saved[0].toPath()));
		// A file that does not exist under the root is expected to end with phase 5.
		scenarios.createScenarioFromFile(listener, "none.txt", 3).start();
		events.await("onPhase(5)");
		Events.bts(connection).script(CreateScenarioFromFileMessage.class, new ErrorResponse(0, false, 0, "no"));
		scenarios.createScenarioFromFile(listener, "scan.txt", 3).start();
		// Index 3 counts calls recorded by all runs on this recorder so far; the error run is
		// expected to place onFinished there before its onPhase(117).
		assertEquals("onFinished()", events.await("onPhase(117)").get(3));
	}

	@Test
	public void timedScenarioRunsToItsReplyAndIsReleased() throws Exception {
		ScenarioListener listener = events.listener(ScenarioListener.class);
		scenarios.createTimedScenario(listener, 1000, new Vector<String>(Arrays.asList("tx", "rx on")), "timed.log", 50, 1,
				"all").start();
		List<String> calls = events.await("onStep(1)");
		assertEquals(Arrays.asList("onStarted()", "onStepResult(1, 2)", "onStepResult(2, 5)", "onStep(1)"), calls);
		// Waits up to 200 times 10 ms, about two seconds, for the runner to drop the entry for 1
		// and "timed.log".
		for (int wait = 0; wait < 200 && BtsTestRunner.getInstance().find(1, "timed.log") != null; wait++) {
			Thread.sleep(10L);
		}
		assertNull(BtsTestRunner.getInstance().find(1, "timed.log"));
	}

	@Test
	public void timedScenarioReportsAnErrorAndStops() throws Exception {
		ScenarioListener listener = events.listener(ScenarioListener.class);
		Events.bts(connection).script(CreateScenarioMessage.class, new ErrorResponse(0, false, 0, "no"));
		// An error reply to the create message is expected to reach the listener as 117.
		scenarios.createTimedScenario(listener, new Vector<String>(), 1000, "t.log", 0, 0, "").start();
		events.await("onError(117)");
		Events.bts(connection).script(CreateScenarioMessage.class, null);
		// The script is cleared to null before this second overload runs. The loop waits until the
		// connection holds scenario 2 so that stop has a running scenario to end. stop returns
		// true, and no further listener call follows.
		Scenario scenario = scenarios.createTimedScenario(listener, 1000, 2.0f, new Vector<String>(), false, "t.log", 50, 1, "");
		scenario.start();
		while (connection.getScenario(2) == null) {
			Thread.sleep(5L);
		}
		assertEquals(true, scenario.stop());
		// The list still holds only the first run's onError(117), so the stopped scenario added no
		// call.
		assertEquals(Arrays.asList("onError(117)"), events.await("onError(117)"));
	}
}
