/*
 * Tests the scenario task that adds, changes and removes a unit and reports a code to the
 * callback, checking the unit with the status scenario between steps. Adding unit 7 gives 36 and
 * its status becomes 34, and adding it again gives 27. A change with a slot text gives 36, but
 * unit 8 with null gives 31. Removing UNIT-7 gives 36 and leaves status 31, and a null name gives
 * 31.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;

public class HwScenarioTaskTest extends HardwareTestBase {

	private final HwStateCallback callback = new HwStateCallback() {
		public void onShutdown() {
			hear("shutdown");
		}

		public void onShutdownWithCode(int code) {
			hear("code", code);
		}
	};

	/** The status of a unit, as ScenarioFactory.createHwStatus asks for it. */
	private void status(final int unit) {
		// Each call builds a fresh one-off request, whose only output is the status code heard as
		// "status".
		scenarios.createHwStatus(new HwStatusRequest() {
			public int getUnitId() {
				return unit;
			}

			public void onStatus(int code) {
				hear("status", code);
			}
		}).start();
	}

	@Test
	public void unitsAreAddedChangedAndRemoved() throws Exception {
		scenarios.createHwScenarioTask(callback, 7).start();
		expect("code 36");
		status(7);
		expect("status 34");
		scenarios.createHwScenarioTask(callback, 7).start();
		expect("code 27");
		scenarios.createHwScenarioTask(callback, 7, "slot 4").start();
		expect("code 36");
		scenarios.createHwScenarioTask(callback, 8, null).start();
		expect("code 31");
		scenarios.createHwScenarioTask(callback, "UNIT-7").start();
		expect("code 36");
		status(7);
		expect("status 31");
		// The cast selects the String overload; a null name is answered with 31, like the unknown
		// unit 8.
		scenarios.createHwScenarioTask(callback, (String) null).start();
		expect("code 31");
	}

	@Test
	public void rejectAndUnexpectedReply() throws Exception {
		bts.script(ScenarioRequest.class, new RejectMessage(1));
		scenarios.createHwScenarioTask(callback, 7).start();
		expect("code 68");
		// A StatusMessage is not the reply the task waits for, and the task reports it as 28.
		bts.script(ScenarioRequest.class, new StatusMessage(2, true));
		scenarios.createHwScenarioTask(callback, "RF-1").start();
		expect("code 28");
	}
}
