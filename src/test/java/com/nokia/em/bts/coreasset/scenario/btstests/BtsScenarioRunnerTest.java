/*
 * Runs BTS scenario runners and the test-mode scenario over a default connection. Listener calls
 * are recorded through Events, and the BTS state the BTS stored is read back. A runner sends its
 * session payload unless the BtsTestRunner singleton already holds that session; in that case it
 * reports step 10 and no payload reaches the BTS. The test-mode scenario reports the BTS status
 * and stores the flag it was given. It also turns error and reject replies into reportError and
 * fail calls.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ReadyRequest;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * The runner of a scenario session and the BTS test mode scenario on the stand-in BTS.
 */
public class BtsScenarioRunnerTest {

	/**
	 * Field initialisers run once per test instance, so each test gets its own connection,
	 * recorder and builder.
	 */
	private final BTSConnectionImpl connection = Events.connection();
	private final Events events = new Events();
	private final ScenarioBuilder scenarios = Events.scenarios(connection);

	@Test
	public void runnerSendsThePayloadAndMapsTheStepCode() throws Exception {
		ScenarioListener listener = events.listener(ScenarioListener.class);
		scenarios.createBtsRunner(listener, new ScenarioSession("probe", 901, true)).start();
		events.await("onStep(1)");
		// The BTS is expected to have recorded exactly one payload, the session's "probe".
		assertEquals(Arrays.asList("probe"), Events.bts(connection).state("payloads", new ArrayList<Object>()));
	}

	@Test
	public void runnerOfARegisteredSessionReportsItWithoutTheBts() throws Exception {
		ScenarioListener listener = events.listener(ScenarioListener.class);
		// Registering the session first makes the runner answer step 10 without the BTS. The
		// release afterwards removes it from the singleton, which other tests share.
		BtsTestRunner.getInstance().register(new ScenarioSession("held", 902, false));
		scenarios.createBtsRunner(listener, new ScenarioSession("held", 902, false)).start();
		events.await("onStep(10)");
		BtsTestRunner.getInstance().release(902);
		assertEquals(0, Events.bts(connection).state("payloads", new ArrayList<Object>()).size());
	}

	@Test
	public void runnerReportsAnErrorReply() throws Exception {
		Events.bts(connection).script(ScenarioRequestMessage.class, new ErrorResponse(0, false, 0, "no"));
		scenarios.createBtsRunner(events.listener(ScenarioListener.class), new ScenarioSession("p", 903, true)).start();
		// An error reply to the scenario request is expected to reach the listener as step code
		// 117.
		events.await("onStep(117)");
	}

	@Test
	public void testModeIsSetWhenTheBtsIsReady() throws Exception {
		BtsErrorReporter reporter = events.listener(BtsErrorReporter.class);
		scenarios.createBtsTestScenario(reporter, Boolean.TRUE).start();
		List<String> calls = events.await("complete()");
		// Status 51 comes before complete, and the BTS holds the TRUE passed in as its only flag.
		assertEquals(Arrays.asList("reportStatus(51)", "complete()"), calls);
		assertEquals(Arrays.asList(Boolean.TRUE), Events.bts(connection).state("flags", new ArrayList<Boolean>()));
	}

	@Test
	public void testModeReportsErrorRejectAndOtherStatus() throws Exception {
		BtsErrorReporter reporter = events.listener(BtsErrorReporter.class);
		Events.bts(connection).script(ReadyRequest.class, new ErrorResponse(0, false, 0, "no"));
		scenarios.createBtsTestScenario(reporter, Boolean.TRUE).start();
		events.await("reportError(117)");
		Events.bts(connection).script(ReadyRequest.class, new RejectMessage(0));
		BtsTestScenario scenario = (BtsTestScenario) scenarios.createBtsTestScenario(reporter, Boolean.FALSE);
		scenario.start();
		events.await("fail(68)");
		// The same scenario object is started again below, so the loop waits for started to turn
		// false after the reject run.
		while (scenario.started) {
			Thread.sleep(10L);
		}
		// Storing 53 as the BTS status makes the restart report 53 rather than the 51 seen when
		// nothing is set.
		Events.bts(connection).state("status", new AtomicLong()).set(53);
		scenario.start();
		events.await("reportStatus(53)");
	}
}
