/*
 * Exercises the BTS test-run scenarios: ranged runs, runs built from a map, timed tasks, named and
 * counted tasks, and the result vector. It also checks snapshot mode, in which each of six
 * builders answers 85 while no payload reaches the BTS. All listener calls land in one Events
 * recorder, so assertions compare the full ordered call list up to an awaited call. The BTS's
 * failure rule from the class comment predicts each step result.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

/**
 * Test runs, tasks and the result vector on the stand-in BTS, which computes a failed step where the frame plus
 * the test case is a multiple of 3.
 */
public class BtsTestRunTest {

	/**
	 * Field initialisers run per test instance, so the two listeners share this test's recorder
	 * and nothing is carried between tests.
	 */
	private final BTSConnectionImpl connection = Events.connection();
	private final Events events = new Events();
	private final ScenarioListener listener = events.listener(ScenarioListener.class);
	private final TestEventListener testEvents = events.listener(TestEventListener.class);
	private final ScenarioBuilder scenarios = Events.scenarios(connection);

	@Test
	public void runReportsEachFrameAndFailsOnAFailedStep() throws Exception {
		// Frames 2 to 4 with test case 1: frame 2 gives 2+1=3, a multiple of 3, so its result is
		// 1. Frames 3 and 4 give 4 and 5, so their results are 0. After frame 4 the run ends with
		// step code 11 because a step failed.
		scenarios.createBtsTest(listener, testEvents, 7, 2, 4, 1L, 0).start();
		List<String> calls = events.await("onStep(11)");
		assertEquals(Arrays.asList("onStarted()", "onStep(2)", "onFrame(2)", "onStepResult(2, 1)", "onFrame(3)",
				"onStepResult(3, 0)", "onFrame(4)", "onStepResult(4, 0)", "onStep(11)"), calls);
	}

	@Test
	public void runFromMapCompletes() throws Exception {
		// The map carries the two listeners under the run's keys plus start, stop and testcase
		// entries. Frames 1 and 2 with test case 0 give 1 and 2, neither a multiple of 3, so both
		// results are 0 and the run finishes with step 1.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(BtsTestRun.LISTENER, listener);
		map.put(BtsTestRun.EVENT_LISTENER, testEvents);
		map.put("start", 1);
		map.put("stop", 2);
		map.put("testcase", 0L);
		scenarios.createBtsTestFromMap(map).start();
		List<String> calls = events.await("onFinished()");
		assertTrue(calls.containsAll(Arrays.asList("onStepResult(1, 0)", "onStepResult(2, 0)", "onStep(1)")));
	}

	@Test
	public void taskReportsTheStepsOfItsCount() throws Exception {
		scenarios.createBtsTaskTimed(listener, 1, 0, 0, 11L, 2.0f, 12L).start();
		List<String> calls = events.await("onStep(11)");
		// The first two recorded calls are skipped. Steps 1 to 3 follow, and only step 3, where
		// 3+0 is a multiple of 3, is expected to fail.
		assertEquals(Arrays.asList("onStepResult(1, 0)", "onStepResult(2, 0)", "onStepResult(3, 1)"), calls.subList(2, 5));
	}

	@Test
	public void timeOutRejectAndErrorEndTheRun() throws Exception {
		// A null script leaves the BTS silent, so the 200 ms limit ends the run with 28. The next
		// two cases script a reject, expected as 68, and an error, expected as 117. The error case
		// must not also report onFinished.
		Events.bts(connection).script(TestRunRequest.class, null);
		scenarios.createBtsTestNamed(listener, testEvents, 3, "t", 0, 200).start();
		events.await("onError(28)");
		Events.bts(connection).script(TestRunRequest.class, new RejectMessage(0));
		scenarios.createBtsTaskNamedOnly(listener, 1, "case").start();
		events.await("onError(68)");
		Events.bts(connection).script(TestRunRequest.class, new ErrorResponse(0, false, 0, "busy"));
		scenarios.createBtsTaskCounted(listener, 1, "case", 2).start();
		assertFalse(events.await("onError(117)").contains("onFinished()"));
	}

	@Test
	public void stopEndsTheRunAsStopped() throws Exception {
		// The BTS stays silent and the limit is 10000 ms, so stop arrives first and the run ends
		// with step code 10.
		Events.bts(connection).script(TestRunRequest.class, null);
		Scenario run = scenarios.createBtsTestNamed(listener, testEvents, 3, "t", 0, 10000);
		run.start();
		events.await("onStarted()");
		run.stop();
		events.await("onStep(10)");
	}

	@Test
	public void snapshotModeAnswers85WithoutTheBts() throws Exception {
		// Snapshot mode is global factory state and is cleared in the finally block; the six
		// scenarios started here each report 85 through their own listener method.
		CoreAssetFactory.setSnapshot(new Snapshot(new File(System.getProperty("java.io.tmpdir"))));
		try {
			scenarios.createBtsTest(listener, testEvents, 7, 2, 4, 1L, 0).start();
			scenarios.createBtsRunner(listener, new ScenarioSession("s", 904, true)).start();
			scenarios.createTimedScenario(listener, new Vector<String>(), 10, "t", 0, 0, "").start();
			scenarios.createVectorScenario(events.listener(VectorListener.class)).start();
			scenarios.createScenarioFromFile(testEvents, "f", 1).start();
			scenarios.createBtsTestScenario(events.listener(BtsErrorReporter.class), Boolean.TRUE).start();
			events.await("fail(85)");
			// The scenarios answer on their own threads in no fixed order, so the calls are sorted
			// before comparing; the list has one entry per builder.
			assertEquals(Arrays.asList("fail(85)", "onError(85)", "onError(85)", "onIntEvent(85)", "onPhase(85)", "onStep(85)"),
					events.await("onStep(85)").stream().sorted().collect(Collectors.toList()));
			// No payload may reach the BTS in snapshot mode.
			assertEquals(0, Events.bts(connection).state("payloads", new ArrayList<Object>()).size());
		} finally {
			CoreAssetFactory.setSnapshot(null);
		}
	}

	@Test
	public void vectorHoldsTheResultsOfTheLastRun() throws Exception {
		VectorListener vectors = events.listener(VectorListener.class);
		// The first vector run comes before any results are stored and is expected to give the int
		// event 27.
		scenarios.createVectorScenario(vectors).start();
		events.await("onIntEvent(27)");
		// Storing "1", "0", "0" as the BTS's last results makes the next vector run report them as
		// [1, 0, 0].
		Events.bts(connection).state("lastResults", new ArrayList<String>()).addAll(Arrays.asList("1", "0", "0"));
		scenarios.createVectorScenario(vectors).start();
		events.await("onVector([1, 0, 0])");
	}
}
