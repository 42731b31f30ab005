/*
 * Runs RF test scenarios built by the ScenarioBuilder against the BTS behind Events.connection(),
 * and checks the calls that the RfTestPlan listener receives as Events records them. Each test
 * starts a scenario and blocks on events.await until a given call string arrives. It then compares
 * the recorded calls, or only waits for the final one. Scripting a reply for RfTestRequest on the
 * BTS changes how the following run ends.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.scenario.btstests.Events;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/**
 * RF tests on the stand-in BTS, which measures the power less a tenth of a dB for each MHz of the frequency's
 * last two digits.
 */
public class RfTestScenarioTest {

	private final BTSConnectionImpl connection = Events.connection();
	private final Events events = new Events();
	private final RfTestPlan plan = events.listener(RfTestPlan.class);
	private final ScenarioBuilder scenarios = Events.scenarios(connection);
	/**
	 * Worked example: 1805 ends in 05, so 1.0 dB is measured as 0.5 and reported with true; 1890
	 * ends in 90, so 5.0 is measured as -4.0 and the step fails.
	 */
	private final RfTestStep pass = new RfTestStep("pass", 1805, 1.0f, 2000L);
	private final RfTestStep fail = new RfTestStep("fail", 1890, 5.0f, 2000L);

	@Test
	public void stepsAreMeasuredUntilTheFirstFailure() throws Exception {
		// In STOP_ON_FAILURE the third step never starts, so onFinished(1, 1) counts the one pass
		// and the one failure.
		scenarios.createRfTest(plan, RfTestPlan.TestMode.STOP_ON_FAILURE, Arrays.asList(pass, fail, pass)).start();
		List<String> calls = events.await("onFinished(1, 1)");
		assertEquals(Arrays.asList("onStepStarted(" + pass + ")", "onStepResult(" + pass + ", true, 0.5)",
				"onStepStarted(" + fail + ")", "onStepResult(" + fail + ", false, -4.0)", "onFinished(1, 1)"), calls);
	}

	@Test
	public void continueModeRunsAllSteps() throws Exception {
		scenarios.createRfTest(plan, RfTestPlan.TestMode.CONTINUE_ON_FAILURE, Arrays.asList(fail, pass)).start();
		events.await("onFinished(1, 1)");
		// A single step can be given without a list; with only pass the counts are (1, 0).
		scenarios.createRfTest(plan, RfTestPlan.TestMode.CONTINUE_ON_FAILURE, pass).start();
		events.await("onFinished(1, 0)");
	}

	@Test
	public void emptyPlanTimeOutAndRejectAreErrors() throws Exception {
		scenarios.createRfTest(plan, RfTestPlan.TestMode.STOP_ON_FAILURE, Collections.<RfTestStep>emptyList()).start();
		events.await("onError(1)");
		// With null scripted for RfTestRequest and a last step argument of 100, the run ends in
		// onError(28) instead of a result.
		Events.bts(connection).script(RfTestRequest.class, null);
		scenarios.createRfTest(plan, RfTestPlan.TestMode.STOP_ON_FAILURE, new RfTestStep("s", 1, 1f, 100L)).start();
		events.await("onError(28)");
		Events.bts(connection).script(RfTestRequest.class, new RejectMessage(0));
		scenarios.createRfTest(plan, RfTestPlan.TestMode.STOP_ON_FAILURE, pass).start();
		events.await("onError(68)");
	}

	@Test
	public void stopEndsTheTestWithTheStepsDone() throws Exception {
		Events.bts(connection).script(RfTestRequest.class, null);
		// The null script above keeps the slow step waiting, so stop() lands while it runs, and
		// onFinished(0, 0) counts neither step.
		RfTestStep slow = new RfTestStep("slow", 1805, 1f, 10000L);
		Scenario scenario = scenarios.createRfTest(plan, RfTestPlan.TestMode.STOP_ON_FAILURE, Arrays.asList(slow, pass));
		scenario.start();
		events.await("onStepStarted(" + slow + ")");
		scenario.stop();
		events.await("onFinished(0, 0)");
	}
}
