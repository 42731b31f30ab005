package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * Test runs, tasks and the result vector on the stand-in BTS, which computes a failed step where the frame plus
 * the test case is a multiple of 3.
 */
public class BtsTestRunTest {

	private final BTSConnectionImpl connection = Events.connection();
	private final Events events = new Events();
	private final ScenarioListener listener = events.listener(ScenarioListener.class);
	private final TestEventListener testEvents = events.listener(TestEventListener.class);

	@Test
	public void runReportsEachFrameAndFailsOnAFailedStep() throws Exception {
		new BtsTestRun(connection, listener, testEvents, 7, 2, 4, 1L, 0, Destination.BTS).start();
		List<String> calls = events.await("onStep(11)");
		assertEquals(Arrays.asList("onStarted()", "onStep(2)", "onFrame(2)", "onStepResult(2, 1)", "onFrame(3)",
				"onStepResult(3, 0)", "onFrame(4)", "onStepResult(4, 0)", "onStep(11)"), calls);
	}

	@Test
	public void runFromMapCompletes() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(BtsTestRun.LISTENER, listener);
		map.put(BtsTestRun.EVENT_LISTENER, testEvents);
		map.put("start", 1);
		map.put("stop", 2);
		map.put("testcase", 0L);
		new BtsTestRun(connection, map).start();
		List<String> calls = events.await("onFinished()");
		assertTrue(calls.containsAll(Arrays.asList("onStepResult(1, 0)", "onStepResult(2, 0)", "onStep(1)")));
	}

	@Test
	public void taskReportsTheStepsOfItsCount() throws Exception {
		new BtsScenarioTask(connection, listener, "task", 1, 0, 0, 11L, 3L, 2.0f, 12L, null, Destination.BTS).start();
		List<String> calls = events.await("onStep(11)");
		assertEquals(Arrays.asList("onStepResult(1, 0)", "onStepResult(2, 0)", "onStepResult(3, 1)"), calls.subList(2, 5));
	}

	@Test
	public void timeOutRejectAndErrorEndTheRun() throws Exception {
		Events.bts(connection).script(TestRunRequest.class, null);
		new BtsTestRun(connection, listener, testEvents, 3, "t", 0, 200, Destination.BTS).start();
		events.await("onError(28)");
		Events.bts(connection).script(TestRunRequest.class, new RejectMessage(0));
		new BtsScenarioTask(connection, listener, "task", 1, "case", Destination.BTS).start();
		events.await("onError(68)");
		Events.bts(connection).script(TestRunRequest.class, new ErrorResponse(0, false, 5, "busy"));
		new BtsScenarioTask(connection, listener, "task", 1, "case", 2, Destination.BTS).start();
		assertFalse(events.await("onError(117)").contains("onFinished()"));
	}

	@Test
	public void stopEndsTheRunAsStopped() throws Exception {
		Events.bts(connection).script(TestRunRequest.class, null);
		BtsTestRun run = new BtsTestRun(connection, listener, testEvents, 3, "t", 0, 10000, Destination.BTS);
		run.start();
		events.await("onStarted()");
		run.stop();
		events.await("onStep(10)");
	}

	@Test
	public void vectorHoldsTheResultsOfTheLastRun() throws Exception {
		VectorListener vectors = events.listener(VectorListener.class);
		new VectorScenario(connection, vectors, Destination.BTS).start();
		events.await("onIntEvent(27)");
		Events.bts(connection).state("lastResults", new ArrayList<String>()).addAll(Arrays.asList("1", "0", "0"));
		new VectorScenario(connection, vectors, Destination.BTS).start();
		events.await("onVector([1, 0, 0])");
	}
}
