/*
 * Runs the backhaul scenarios against the default connection's BTS. Each test's listener records a
 * report or a failure code in one queue, and the test reads the outcome back.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

/**
 * A fresh connection is made before each test, so the BTS's backhaul values start the same in
 * every test.
 */
public class BackhaulScenarioTest {

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private BtsConnection connection;

	/**
	 * The wanted address, netmask and gateway are returned to the scenario. Both callbacks add one
	 * line to events.
	 */
	private BackhaulParams params(final String address, final String netmask, final String gateway) {
		return new BackhaulParams() {
			public String getAddress() {
				return address;
			}

			public String getNetmask() {
				return netmask;
			}

			public String getGateway() {
				return gateway;
			}

			public void backhaulReported(String address, String netmask, String gateway, BackhaulOptions options) {
				events.add(address + " " + netmask + " " + gateway + (options.isEnabled() ? " on" : " off") + " vlan "
						+ options.getVlanId());
			}

			public void backhaulFailed(int code) {
				events.add("failed " + code);
			}
		};
	}

	@Before
	public void connect() {
		connection = CoreAssetFactory.createDefaultConnection();
	}

	private ScenarioBuilder scenarios() {
		return CoreAssetFactory.getScenario(connection);
	}

	private String run(Scenario scenario) throws InterruptedException {
		scenario.start();
		// Returns null if nothing is heard within 5 seconds, which makes the caller's assertEquals
		// fail.
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void paramsAreReadWrittenAndAWrongAddressIsRefused() throws Exception {
		BackhaulParams wanted = params("192.168.40.7", "255.255.255.192", "192.168.40.1");
		// With true, the wanted values are not used: the report shows the BTS's current values.
		assertEquals("10.0.0.2 255.255.255.0 10.0.0.1 off vlan 0", run(scenarios().createBackhaul(wanted, true)));
		// With false, the wanted values are written, and the following report shows them.
		assertEquals("192.168.40.7 255.255.255.192 192.168.40.1 off vlan 0", run(scenarios().createBackhaul(wanted, false)));
		// The octet 400 is out of range, and the scenario reports failure 117.
		assertEquals("failed 117", run(scenarios().createBackhaul(params("192.168.400.7", "255.255.255.0", "192.168.40.1"), false)));
	}

	@Test
	public void optionsEnableTheBackhaulOnAVlan() throws Exception {
		BackhaulParams params = params(null, null, null);
		assertEquals("10.0.0.2 255.255.255.0 10.0.0.1 on vlan 120",
				run(scenarios().createBackhaulOption(params, new BackhaulOptions(true, 120))));
	}

	@Test
	public void rejectSilenceStopAndSnapshotModeAreReported() throws Exception {
		BackhaulParams params = params(null, null, null);
		((BTSConnectionImpl) connection).getBts().script(BackhaulRequest.class, new RejectMessage(0));
		// A RejectMessage answer to the BackhaulRequest is reported as failure 68.
		assertEquals("failed 68", run(scenarios().createBackhaul(params, true)));

		((BTSConnectionImpl) connection).getBts().script(BackhaulOptionRequest.class, null);
		// The cast exposes the timeout field. At 100 ms, the BTS's silence is reported as failure
		// 28 without a long wait.
		BackhaulOptionScenario silent = (BackhaulOptionScenario) scenarios().createBackhaulOption(params, new BackhaulOptions(true, 120));
		silent.timeout = 100L;
		assertEquals("failed 28", run(silent));

		((BTSConnectionImpl) connection).getBts().script(BackhaulRequest.class, null);
		Scenario stopped = scenarios().createBackhaul(params, true);
		stopped.start();
		// stop is called right after start, while no answer can come back, so the scenario must
		// report failure 37.
		stopped.stop();
		assertEquals("failed 37", events.poll(5, TimeUnit.SECONDS));

		CoreAssetFactory.setSnapshot(new Snapshot(new File(System.getProperty("java.io.tmpdir"))));
		try {
			// While a snapshot is set, the scenario reports failure 85. The finally block clears
			// the static snapshot for the tests that follow.
			assertEquals("failed 85", run(scenarios().createBackhaul(params, true)));
		} finally {
			CoreAssetFactory.setSnapshot(null);
		}
	}
}
