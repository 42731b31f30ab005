/*
 * Covers the initialisation scenario and the scenario test that follows it, on a BTS scripted per
 * test. The steps are connect at a test level, reset, run, request OFF and a tech log file. A
 * snapshot keeps the report, and a later traced initialisation restores it. Both scenarios record
 * their state in the ScenarioState singleton and call TestConfig, which the Events recorder
 * implements. Tests wait with awaitEnd for isRunning to turn false before reading ScenarioState or
 * the BTS state.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConnectRequest;
import com.nokia.em.bts.coreasset.message.CreateReplyMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.ReadyRequest;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.ScenarioResultMessage;
import com.nokia.em.bts.coreasset.message.StatusMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileRequest;
import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsXml;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;

/**
 * Initialisation of a test session and the test scenario with its OFF and tech log requests, on the stand-in BTS.
 */
public class InitScenarioTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final BTSConnectionImpl connection = Events.connection();
	private final Events events = new Events();
	private final TestConfig config = events.listener(TestConfig.class);
	private final ScenarioBuilder scenarios = Events.scenarios(connection);

	/**
	 * Polls up to 500 times 10 ms, about five seconds, then fails if the scenario is still
	 * running.
	 */
	private static void awaitEnd(ScenarioTestBase scenario) throws InterruptedException {
		for (int wait = 0; wait < 500 && scenario.isRunning(); wait++) {
			Thread.sleep(10L);
		}
		assertFalse(scenario.isRunning());
	}

	@Test
	public void initialisationConnectsAtTheLevelAndRestarts() throws Exception {
		InitScenario scenario = (InitScenario) scenarios.createInitScenario(config, TestConfig.TestLevel.FULL, "bts7");
		scenario.start();
		awaitEnd(scenario);
		// At FULL the scenario begins and completes initialisation, then begins a reset, and
		// nothing else is expected to be called.
		assertEquals(Arrays.asList("beginInitialisation()", "completeInitialisation()", "beginReset()"), events.await("beginReset()"));
		// The session id 1001 comes from the connect reply. The FULL level and RESETTING_STARTED
		// are read from the ScenarioState singleton, which tests share.
		assertEquals(1001L, scenario.getSessionId());
		assertEquals("FULL", ScenarioState.getInstance().getTestLevel());
		assertEquals(TestConfig.InitState.RESETTING_STARTED, ScenarioState.getInstance().getState());
		// The first entry the BTS stores under "bts7/" is the tech log request, expected with key
		// 427, value 2 and the BTS name.
		List<?> logs = Events.bts(connection).state("parameters", new HashMap<String, List<?>>()).get("bts7/");
		TechLogFileRequest techLog = (TechLogFileRequest) logs.get(0);
		assertEquals(Arrays.asList(427L, 2L, "bts7"), Arrays.asList(techLog.getKey(), techLog.getValue(), techLog.getName()));
	}

	@Test
	public void aSnapshotKeepsTheReportThatTracingRestores() throws Exception {
		InitScenario init = (InitScenario) scenarios.createInitScenario(config, TestConfig.TestLevel.FULL, "bts7");
		init.start();
		awaitEnd(init);
		// The test relies on the connection handing out consecutive ids, so the scenario test
		// below gets the last id plus one; every scripted reply carries that id.
		int id = connection.createScenario() + 1;
		// Three replies answer the create: a result with status 34, a step message with step 1,
		// code 12 and result 5, and a create reply with status 34.
		Events.bts(connection).script(CreateScenarioMessage.class, Arrays.asList(
				BtsXml.reply(id, ScenarioResultMessage.class, BtsXml.element("status", 34)),
				BtsXml.reply(id, ScenarioMessage.class, BtsXml.element("step", 1), BtsXml.element("code", 12),
						BtsXml.element("result", 5)),
				BtsXml.reply(id, CreateReplyMessage.class, BtsXml.element("status", 34))));
		ScenarioTest test = (ScenarioTest) scenarios.createScenarioTest(config, 77L, "bts7");
		test.start();
		events.await("finishTesting()");
		awaitEnd(test);
		// The finished init scenario becomes the snapshot handler, so takeSnapshot writes its
		// report to default/btsTests/defaultInitReport.xml.
		CoreAssetFactory.setSnapshotHandler(init);
		File snapshot = folder.newFolder("snapshot");
		try {
			assertTrue(MasterRuntimeFacade.takeSnapshot(snapshot, SnapshotLevel.AVAILABLE_DATA));
			assertTrue(new File(snapshot, "default/btsTests/defaultInitReport.xml").isFile());
			// With that snapshot and tracing set, a new init at BASIC is expected to restore FULL,
			// TESTING_COMPLETED and 0, and to replay the step with code 12 and result 5.
			CoreAssetFactory.setSnapshot(new Snapshot(snapshot));
			CoreAssetFactory.setTracing(true);
			InitScenario restored = (InitScenario) scenarios.createInitScenario(config, TestConfig.TestLevel.BASIC, "bts7");
			restored.start();
			List<String> calls = events.await("restoreState(FULL, TESTING_COMPLETED, 0)");
			assertTrue(calls.toString(), calls.contains("addStepResult(12, 5)"));
		} finally {
			// Tracing and the factory settings are global, so they are reset in the finally block
			// even when an assertion fails.
			CoreAssetFactory.setTracing(false);
			CoreAssetFactory.release();
		}
	}

	@Test
	public void rejectedConnectAndCancelStopTheInitialisation() throws Exception {
		// A rejected connect is expected to report 68 as the initialisation error and leave
		// INITIALIZING_FAILED.
		Events.bts(connection).script(ConnectRequest.class, new RejectMessage(0));
		InitScenario scenario = (InitScenario) scenarios.createInitScenario(config, TestConfig.TestLevel.BASIC, "bts7");
		scenario.start();
		events.await("setInitialisationError(68)");
		awaitEnd(scenario);
		assertEquals(TestConfig.InitState.INITIALIZING_FAILED, ScenarioState.getInstance().getState());
		// stop is called before the next start, and that start is expected to end as
		// INITIALIZING_STOPPED.
		scenario.stop();
		scenario.start();
		awaitEnd(scenario);
		assertEquals(TestConfig.InitState.INITIALIZING_STOPPED, ScenarioState.getInstance().getState());
	}

	@Test
	public void stopEndsTheWaitWhileTheBtsIsStillResetting() throws Exception {
		AtomicInteger ready = new AtomicInteger();
		// This row answers each ReadyRequest with status 52 and notes its scenario id, so the test
		// can later deliver another 52 to the same scenario by hand.
		Events.bts(connection).row(ReadyRequest.class, (bts, request) -> {
			ready.set(request.getScenarioId());
			return BtsXml.reply(request.getScenarioId(), StatusMessage.class, BtsXml.element("status", 52));
		});
		InitScenario scenario = (InitScenario) scenarios.createInitScenario(config, TestConfig.TestLevel.FULL, "bts7");
		scenario.start();
		events.await("beginReset()");
		// Waits up to about five seconds for the first ReadyRequest, so ready holds a real id
		// before it is used.
		for (int wait = 0; wait < 500 && ready.get() == 0; wait++) {
			Thread.sleep(10L);
		}
		// stop comes while the BTS keeps answering 52; the status delivered after it must still
		// let the scenario end as RESETTING_STOPPED.
		scenario.stop();
		Events.bts(connection).deliver(ready.get(), BtsXml.reply(ready.get(), StatusMessage.class, BtsXml.element("status", 52)));
		awaitEnd(scenario);
		assertEquals(TestConfig.InitState.RESETTING_STOPPED, ScenarioState.getInstance().getState());
	}

	@Test
	public void testRunsThenRequestsOffAndTechLogs() throws Exception {
		ScenarioTest scenario = (ScenarioTest) scenarios.createScenarioTest(config, 77L, "bts7");
		scenario.start();
		List<String> calls = events.await("finishTesting()");
		// With no script set, the test is expected to begin a reset, begin testing, report 34 and
		// finish, in that order.
		assertEquals(Arrays.asList("beginReset()", "beginTesting()", "reportResult(34)", "finishTesting()"), calls);
		awaitEnd(scenario);
		assertEquals(TestConfig.InitState.TESTING_COMPLETED, ScenarioState.getInstance().getState());
		// After the run the BTS session's testLevel is "OFF", and the tech log request carries the
		// 77 passed to the builder.
		assertEquals("OFF", Events.bts(connection).state("session", new HashMap<String, String>()).get("testLevel"));
		List<?> logs = Events.bts(connection).state("parameters", new HashMap<String, List<?>>()).get("bts7/");
		assertEquals(77L, ((TechLogFileRequest) logs.get(0)).getValue());
	}

	@Test
	public void rejectedTestFailsAndStillRequestsOff() throws Exception {
		// A rejected create is expected to report 68 and end as TESTING_FAILED, and the OFF
		// request is still sent.
		Events.bts(connection).script(CreateScenarioMessage.class, new RejectMessage(0));
		ScenarioTest scenario = (ScenarioTest) scenarios.createScenarioTest(config, 77L, "bts7");
		scenario.start();
		events.await("reportError(68)");
		awaitEnd(scenario);
		assertEquals(TestConfig.InitState.TESTING_FAILED, ScenarioState.getInstance().getState());
		assertTrue(Events.bts(connection).state("session", new HashMap<String, String>()).containsValue("OFF"));
	}

	@Test
	public void anUnexpectedReplyDuringTheTestFailsIt() throws Exception {
		// A result for the test's id followed by an error reply for the same id is expected to
		// fail the test with 28, with no finishTesting call.
		int id = connection.createScenario() + 1;
		Events.bts(connection).script(CreateScenarioMessage.class, Arrays.asList(
				BtsXml.reply(id, ScenarioResultMessage.class, BtsXml.element("status", 34)), new ErrorResponse(id, false, 0, "no")));
		ScenarioTest scenario = (ScenarioTest) scenarios.createScenarioTest(config, 77L, "bts7");
		scenario.start();
		events.await("reportError(28)");
		awaitEnd(scenario);
		assertEquals(TestConfig.InitState.TESTING_FAILED, ScenarioState.getInstance().getState());
		assertFalse(events.await("reportError(28)").contains("finishTesting()"));
	}
}
