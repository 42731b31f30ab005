/*
 * Tests the data scenario that asks the BTS for a sensor's readings and passes each Measurement's
 * slot and weight to the listener. For sensor 1 the request is acknowledged with 36 and the
 * sensor, then three readings follow and a cancel with 36 and 3 closes the run. Sensor 5 only gets
 * 37. A reject gives 68, and a stop after the acknowledgement or before any answer gives a cancel
 * with 87.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.RejectMessage;

public class HwDataScenarioTest extends HardwareTestBase {

	private final HwRequestListener listener = new HwRequestListener() {
		public void onRequest(int code) {
			hear("request", code);
		}

		public void onRequestWithArg(int code, int arg) {
			hear("request", code, arg);
		}

		public void onCancel(int code) {
			hear("cancel", code);
		}

		public void onCancelWithArg(int code, int arg) {
			hear("cancel", code, arg);
		}

		public void onReading(Measurement measurement) {
			hear("reading", measurement.getSlot(), measurement.getWeight());
		}
	};

	@Test
	public void theReadingsOfASensorAreReported() throws Exception {
		scenarios.createHwData(listener, 1).start();
		expect("request 36 1", "reading 1 35.25", "reading 1 36.0", "reading 1 36.5", "cancel 36 3");
		scenarios.createHwData(listener, 5).start();
		expect("request 37");
	}

	@Test
	public void rejectAndStopWhileCollecting() throws Exception {
		bts.script(ParameterRequest.class, new RejectMessage(1));
		scenarios.createHwData(listener, 0).start();
		expect("request 68");
		// the BTS acknowledges, then sends no reading
		bts.script(ParameterRequest.class, "<message><header><id>2</id></header>"
				+ "<coreAssetCodeMessage><status>ok</status></coreAssetCodeMessage></message>");
		// Started after the ok reply is scripted, it reports request 36 with sensor 0 and keeps
		// collecting until stop. The stop is reported as cancel 87 with the same sensor.
		Scenario collecting = scenarios.createHwData(listener, 0);
		collecting.start();
		expect("request 36 0");
		collecting.stop();
		expect("cancel 87 0");
	}

	@Test
	public void stopBeforeTheAnswer() throws Exception {
		CountDownLatch sent = silence(ParameterRequest.class);
		Scenario waiting = scenarios.createHwData(listener, 0);
		waiting.start();
		// Stop comes after the request is out but before any answer, so the cancel carries no
		// sensor argument.
		assertTrue(sent.await(5, TimeUnit.SECONDS));
		waiting.stop();
		expect("cancel 87");
	}
}
