/*
 * Runs reset, reset-wait and reset-check scenarios on the BTS that HardwareTestBase provides. One
 * BtsErrorReporter hands every callback name and code to hear, and expect compares what was heard
 * with strings such as "report 28". Each test chains its scenarios in a fixed order, so every
 * expectation depends on the BTS state left by the scenario before it. The cases are a warm reset,
 * a cold reset, a blocked unit, and scripted error, reject, stop and snapshot answers.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.BooleanRequest;
import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsErrorReporter;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStateRequest;
import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

/** A BTS reset (ResetScenario), the wait until the BTS is up (ResetWaitScenario) and the check (ResetCheckScenario). */
public class ResetScenarioTest extends HardwareTestBase {

	/**
	 * Each callback becomes a heard event named after the callback, with its code when it has one.
	 */
	private final BtsErrorReporter reporter = new BtsErrorReporter() {
		public void fail(int code) {
			hear("fail", code);
		}

		public void reportError(int code) {
			hear("error", code);
		}

		public void reportStatus(int status) {
			hear("status", status);
		}

		public void complete() {
			hear("complete");
		}

		public void report(int code) {
			hear("report", code);
		}

		public void reportFailure() {
			hear("failure");
		}
	};

	@Test
	public void aWarmResetIsWaitedForAndChecked() throws Exception {
		// Boolean.TRUE here and Boolean.FALSE in the next test pick the two reset kinds that the
		// test names call warm and cold.
		scenarios.createResetScenario(reporter, Boolean.TRUE).start();
		expect("report 28");
		scenarios.createResetWait(reporter, false, true, true).start();
		expect("status 29", "status 34", "complete");
		// After the warm reset and the wait, a check with 3 completes with status 3, while a check
		// with 4 fails with 3.
		scenarios.createResetCheck(reporter, 3).start();
		expect("status 3", "complete");
		scenarios.createResetCheck(reporter, 4).start();
		expect("fail 3");
	}

	@Test
	public void aColdResetRefusesChecksAndResetsUntilTheBtsIsUp() throws Exception {
		scenarios.createResetScenario(reporter, Boolean.FALSE).start();
		expect("report 28");
		// After the cold reset, a check gives report 68 and a further reset ends in failure until
		// the following waits have run.
		scenarios.createResetCheck(reporter).start();
		expect("report 68");
		scenarios.createResetScenario(reporter, Boolean.TRUE).start();
		expect("failure");
		scenarios.createResetWait(reporter, false, false, false).start();
		expect("status 29", "complete");
		// With the last flag set, this second wait reports only status 34 before complete.
		scenarios.createResetWait(reporter, false, false, true).start();
		expect("status 34", "complete");
	}

	@Test
	public void theWarmUpWaitsForEveryUnit() throws Exception {
		// Unit 2 is set to "blocked" first, so the wait with its first flag set reports status 50.
		scenarios.createHwState(new HwStateRequest() {
			public int getUnitId() {
				return 2;
			}

			public String getState() {
				return "blocked";
			}

			public void onStateChange(int unitId, int code) {
				hear("set", code);
			}
		}).start();
		expect("set 29");
		scenarios.createResetWait(reporter, true, true, false).start();
		expect("status 50", "complete");
		scenarios.createResetWait(reporter, false, true, true).start();
		expect("status 34", "complete");
	}

	@Test
	public void errorRejectStopAndSnapshot() throws Exception {
		// An ErrorResponse to BooleanRequest turns the reset into report 117, and a RejectMessage
		// into report 68.
		bts.script(BooleanRequest.class, new ErrorResponse(1, false, 0, "broken"));
		scenarios.createResetScenario(reporter, Boolean.TRUE).start();
		expect("report 117");
		bts.script(BooleanRequest.class, new RejectMessage(2));
		scenarios.createResetScenario(reporter, Boolean.TRUE).start();
		expect("report 68");
		bts.script(ParameterRequest.class, new ErrorResponse(3, false, 0, "broken"));
		scenarios.createResetCheck(reporter).start();
		expect("report 117");
		// Waiting on the latch ensures stop is called after the ParameterRequest has gone out and
		// was left unanswered; the stop then gives report 87.
		CountDownLatch sent = silence(ParameterRequest.class);
		Scenario waiting = scenarios.createResetWait(reporter, false, false, true);
		waiting.start();
		assertTrue(sent.await(5, TimeUnit.SECONDS));
		waiting.stop();
		expect("report 87");
		// In snapshot mode the reset reports 85, and expectNothingMore then checks that no other
		// event was heard.
		MasterRuntimeFacade.setSnapshot(new Snapshot(folder.getRoot()));
		scenarios.createResetScenario(reporter, Boolean.TRUE).start();
		expect("report 85");
		expectNothingMore();
	}
}
