/*
 * Tests the interruptible scenario, which watches unit states until it is stopped, reporting each
 * code and then onInterrupt. With true it reports three units, the failed unit 3 last, and with
 * false only the failed one. A scripted error ends the watch with 117 and no interrupt.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.ErrorResponse;

public class InterruptibleScenarioTest extends HardwareTestBase {

	private final InterruptListener listener = new InterruptListener() {
		public void onInterrupt() {
			hear("interrupted");
		}

		public void onStateChange(int code) {
			hear("state", code);
		}
	};

	@Test
	public void theUnitsAreWatchedUntilInterrupted() throws Exception {
		scenarios.createHwState(new HwStateRequest() {
			public int getUnitId() {
				return 3;
			}

			public String getState() {
				return "failed";
			}

			public void onStateChange(int unitId, int code) {
				hear("set", unitId, code);
			}
		}).start();
		// Unit 3 is set to failed first, so the watch has exactly one unit in state 30 to report.
		expect("set 3 30");
		Scenario all = scenarios.createInterruptible(listener, true);
		all.start();
		// The two units at 34 come before unit 3.
		expect("state 34", "state 34", "state 30");
		all.stop();
		expect("interrupted");
		Scenario outOfWork = scenarios.createInterruptible(listener, false);
		outOfWork.start();
		// With false, the units at 34 are left out and only the failed unit is reported.
		expect("state 30");
		outOfWork.stop();
		expect("interrupted");
	}

	@Test
	public void anErrorEndsTheWatch() throws Exception {
		bts.script(ParameterRequest.class, new ErrorResponse(1, false, 0, "broken"));
		scenarios.createInterruptible(listener, true).start();
		expect("state 117");
		// The error ends the watch, so no "interrupted" follows it.
		expectNothingMore();
	}
}
