/*
 * Exercises the GPS manager and session scenarios against a scripted BTS. Each listener callback
 * is recorded through hear, and expect matches the recorded texts. A session asked before the
 * receiver is switched reports 28. After the manager starts with false it reports 30, and once the
 * BTS state map has two satellites a start with true reports 31. The second test scripts an error,
 * a reject, an unanswered request and a stop in turn, and checks the code each one yields.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/** The GPS receiver: enabled or disabled (GpsManager), its state asked (GpsSession). */
public class GpsManagerTest extends HardwareTestBase {

	/**
	 * Records both manager callbacks. An expected text is the hear arguments joined by spaces, so
	 * stateChanged(30) is matched by "state 30".
	 */
	private final GpsEventListener manager = new GpsEventListener() {
		public void stateChanged(int newState) {
			hear("state", newState);
		}

		public void progressChanged() {
			hear("progress");
		}
	};

	private final GpsStatusListener session = new GpsStatusListener() {
		public void stateChanged(int state) {
			hear("session", state);
		}

		// Left empty, so session progress never enters the recorded events and cannot disturb the
		// expected order.
		public void progressChanged() {
		}
	};

	@Test
	public void theReceiverIsSwitchedAndItsFixReported() throws Exception {
		scenarios.createGpsSession(session, 5).start();
		expect("session 28");
		scenarios.createGpsManager(manager, 5, false).start();
		expect("progress", "state 30");
		scenarios.createGpsSession(session, 5).start();
		expect("session 30");
		// The map is changed in place, and the test relies on the next manager start seeing the
		// two satellites put here.
		Map<String, Integer> gps = bts.state("hw.gps", null);
		gps.put("satellites", 2);
		scenarios.createGpsManager(manager, 5, true).start();
		expect("progress", "state 31");
	}

	@Test
	public void errorRejectTimeOutAndStop() throws Exception {
		bts.script(ParameterRequest.class, new ErrorResponse(1, false, 0, "broken"));
		scenarios.createGpsManager(manager, 5, true).start();
		expect("state 117");
		bts.script(ParameterRequest.class, new RejectMessage(2));
		scenarios.createGpsSession(session, 5).start();
		expect("session 68");
		// The latch is not kept. With the request left unanswered and a timeout of 1, the session
		// ends with 28, the same code it gave before the receiver was switched.
		silence(ParameterRequest.class);
		scenarios.createGpsSession(session, 1).start();
		expect("session 28");
		CountDownLatch sent = silence(ParameterRequest.class);
		Scenario waiting = scenarios.createGpsManager(manager, 30, true);
		waiting.start();
		// Stop is called only after the latch is released, so it reaches a manager that is still
		// waiting, which reports 87.
		assertTrue(sent.await(5, TimeUnit.SECONDS));
		waiting.stop();
		expect("state 87");
	}
}
