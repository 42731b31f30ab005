package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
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
		new HwStatusScenario(connection, new HwStatusRequest() {
			public int getUnitId() {
				return unit;
			}

			public void onStatus(int code) {
				hear("status", code);
			}
		}, Destination.BTS).start();
	}

	@Test
	public void unitsAreAddedChangedAndRemoved() throws Exception {
		new HwScenarioTask(connection, callback, 7, Destination.BTS).start();
		expect("code 36");
		status(7);
		expect("status 34");
		new HwScenarioTask(connection, callback, 7, Destination.BTS).start();
		expect("code 117");
		new HwScenarioTask(connection, callback, 7, "slot 4", Destination.BTS).start();
		expect("code 36");
		new HwScenarioTask(connection, callback, 8, null, Destination.BTS).start();
		expect("code 117");
		new HwScenarioTask(connection, callback, "UNIT-7", Destination.BTS).start();
		expect("code 36");
		status(7);
		expect("status 31");
		new HwScenarioTask(connection, callback, (String) null, Destination.BTS).start();
		expect("code 117");
	}

	@Test
	public void rejectAndUnexpectedReply() throws Exception {
		bts.script(ScenarioRequest.class, new RejectMessage(1));
		new HwScenarioTask(connection, callback, 7, Destination.BTS).start();
		expect("code 68");
		bts.script(ScenarioRequest.class, new StatusMessage(2, true));
		new HwScenarioTask(connection, callback, "RF-1", Destination.BTS).start();
		expect("code 28");
	}
}
