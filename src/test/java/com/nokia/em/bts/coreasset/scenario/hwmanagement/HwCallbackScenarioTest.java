/*
 * Checks that a configuration loaded by the callback scenario is what the async scenario reads
 * back afterwards, and how a reject reaches each of them. The sink turns each read config into one
 * text of state, name, vendor, location and serial number, so the default location shows as null.
 * The load reports progress in four steps of 25 before the read sees the new values.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.junit.Test;

import com.nokia.em.bts.coreasset.message.ParameterRequest;
import com.nokia.em.bts.coreasset.scenario.HardwareTestBase;
import com.nokia.em.bts.rp.master.message.RejectMessage;

/** The hardware configuration: loaded (HwCallbackScenario) and read back (HwAsyncScenario). */
public class HwCallbackScenarioTest extends HardwareTestBase {

	private final HwScenarioCallback callback = new HwScenarioCallback() {
		public void setProgress(int percents) {
			hear("progress", percents);
		}

		public void cancel() {
			hear("cancelled");
		}
	};

	private final HwEventSink sink = new HwEventSink() {
		public void onMessage(BtsConfig config) {
			// A null field prints as "null" in the recorded text, as the first expectation shows
			// for the location.
			hear(config.getState(), config.getName(), config.getVendor(), config.getLocation(), config.getSerialNumber());
		}

		public void onCode(int code) {
			hear("code", code);
		}
	};

	@Test
	public void aLoadedConfigurationIsReadBack() throws Exception {
		scenarios.createHwAsync(sink).start();
		expect("ACTIVE BTS-1 Nokia null SN-0001");
		BtsConfig config = new BtsConfig();
		config.setName("Site 7");
		config.setLocation("Espoo");
		config.setVendor("NSN");
		config.setSerialNumber("SN-7");
		scenarios.createHwCallback(callback, config).start();
		expect("progress 25", "progress 50", "progress 75", "progress 100");
		scenarios.createHwAsync(sink).start();
		expect("ACTIVE Site 7 NSN Espoo SN-7");
	}

	@Test
	public void aRejectCancelsOrIsReported() throws Exception {
		bts.script(ParameterRequest.class, new RejectMessage(1));
		// A reject makes the load scenario call cancel rather than report a code.
		scenarios.createHwCallback(callback, new BtsConfig()).start();
		expect("cancelled");
		bts.script(ParameterRequest.class, new RejectMessage(2));
		// The read scenario passes the same kind of reject on as code 68 through onCode.
		scenarios.createHwAsync(sink).start();
		expect("code 68");
	}
}
