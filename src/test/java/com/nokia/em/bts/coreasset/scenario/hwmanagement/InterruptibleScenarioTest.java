package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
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
		new HwStateScenario(connection, new HwStateRequest() {
			public int getUnitId() {
				return 3;
			}

			public String getState() {
				return "failed";
			}

			public void onStateChange(int unitId, int code) {
				hear("set", unitId, code);
			}
		}, Destination.BTS).start();
		expect("set 3 30");
		Scenario all = new InterruptibleScenario(connection, listener, true, Destination.BTS);
		all.start();
		expect("state 34", "state 34", "state 30");
		all.stop();
		expect("interrupted");
		Scenario outOfWork = new InterruptibleScenario(connection, listener, false, Destination.BTS);
		outOfWork.start();
		expect("state 30");
		outOfWork.stop();
		expect("interrupted");
	}

	@Test
	public void anErrorEndsTheWatch() throws Exception {
		bts.script(ParameterRequest.class, new ErrorResponse(1, false, 2, "broken"));
		new InterruptibleScenario(connection, listener, true, Destination.BTS).start();
		expect("state 117");
		expectNothingMore();
	}
}
