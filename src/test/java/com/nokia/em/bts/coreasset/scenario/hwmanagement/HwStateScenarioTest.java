/*
 * Tests the unit state scenarios on one BTS: setting a state, asking a status, resetting the units
 * and replaying the state changes as events. A state set with the first and last flags true also
 * sets unit 3 and appends unit;state lines to hwstate.log. A warm or a cold reset brings unit 3
 * back to status 34. The event scenario replays the earlier changes, the reset and a closing 36,
 * and can write them to a file. An error, a reject and a snapshot give 117, 68 and 85.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

/** Unit states: set (HwStateScenario), asked (HwStatusScenario), reset (HwReportScenario), logged (HwEventScenario). */
public class HwStateScenarioTest extends HardwareTestBase {

	/**
	 * Builds a request for one unit and state. Its reply carries the unit id as well as the code,
	 * because one request can change more than one unit, as unit 3 shows below.
	 */
	private HwStateRequest request(final int unit, final String state) {
		return new HwStateRequest() {
			public int getUnitId() {
				return unit;
			}

			public String getState() {
				return state;
			}

			public void onStateChange(int unitId, int code) {
				hear("state", unitId, code);
			}
		};
	}

	private void status(final int unit) {
		scenarios.createHwStatus(new HwStatusRequest() {
			public int getUnitId() {
				return unit;
			}

			public void onStatus(int code) {
				hear("status", code);
			}
		}).start();
	}

	private final HwEventHandler handler = new HwEventHandler() {
		public void onReset() {
			hear("reset");
		}

		public void onStateChange(int code) {
			hear("event", code);
		}
	};

	@Test
	public void aStateIsSetRecordedResetAndLogged() throws Exception {
		// extended, in the caller's thread, recorded
		scenarios.createHwState(request(2, "blocked"), true, false, true).start();
		// Unit 3 is reported before the requested unit 2, and the log lines follow the same order.
		expect("state 3 29", "state 2 29");
		assertEquals(Arrays.asList("3;blocked", "2;blocked"), Files.readAllLines(new File(folder.getRoot(), "hwstate.log").toPath()));
		scenarios.createHwState(request(1, "failed")).start();
		expect("state 1 30");
		status(3);
		expect("status 29");
		// ReportSink is given as a lambda whose one argument is the reset code.
		scenarios.createHwReset(code -> hear("report", code), ReportSink.Sink.WARM).start();
		expect("report 36");
		status(3);
		expect("status 34");
		scenarios.createHwEventScenario(handler, true, "events.log").start();
		// The replay lists the three state changes, then the reset, then 36; events.log gets four
		// lines, per the count below.
		expect("event 29", "event 29", "event 30", "reset", "event 36");
		assertEquals(4, Files.readAllLines(new File(folder.getRoot(), "events.log").toPath()).size());
		// With false and a null file name the scenario reports only 36, without the earlier
		// changes.
		scenarios.createHwEventScenario(handler, false, null).start();
		expect("event 36");
	}

	@Test
	public void aMissingUnitIsUnavailableAndAColdResetRestoresIt() throws Exception {
		scenarios.createHwState(request(9, "busy")).start();
		expect("state 9 31");
		// Removes RF-2 through the task scenario; the empty onShutdown leaves only the coded
		// result to be heard.
		scenarios.createHwScenarioTask(new HwStateCallback() {
			public void onShutdown() {
			}

			public void onShutdownWithCode(int code) {
				hear("removed", code);
			}
		}, "RF-2").start();
		expect("removed 36");
		status(3);
		// Unit 3 is unavailable after RF-2 is removed, until the cold reset below.
		expect("status 31");
		scenarios.createHwReset(code -> hear("report", code), ReportSink.Sink.COLD).start();
		expect("report 36");
		status(3);
		expect("status 34");
	}

	@Test
	public void errorRejectAndSnapshot() throws Exception {
		bts.script(ParameterRequest.class, new ErrorResponse(1, false, 0, "broken"));
		scenarios.createHwState(request(2, "blocked")).start();
		expect("state 2 117");
		bts.script(ParameterRequest.class, new RejectMessage(2));
		status(2);
		expect("status 68");
		// From here the runtime works on a snapshot of the test folder, and the event scenario
		// reports 85.
		MasterRuntimeFacade.setSnapshot(new Snapshot(folder.getRoot()));
		scenarios.createHwEventScenario(handler, true, null).start();
		expect("event 85");
	}
}
