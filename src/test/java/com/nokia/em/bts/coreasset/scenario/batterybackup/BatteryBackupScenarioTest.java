/*
 * Checks the single report of the battery backup scenario and its failure codes. Each case scripts
 * the BTS reply to BatteryBackupRequest and reads one formatted event per run from a blocking
 * queue, polled for up to five seconds. Because the cases share one queue, each run must yield
 * exactly one event for the next poll to read the next case.
 */
package com.nokia.em.bts.coreasset.scenario.batterybackup;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

public class BatteryBackupScenarioTest {

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private BtsConnection connection;

	/**
	 * Formats a report as on or off, capacity in Ah and backup time in minutes: (true, 150, 360)
	 * gives "on 150 Ah 360 min".
	 */
	private final BatteryBackupConfig config = new BatteryBackupConfig() {
		public void batteryBackupReported(boolean enabled, int capacity, int backupTime) {
			events.add((enabled ? "on " : "off ") + capacity + " Ah " + backupTime + " min");
		}

		public void batteryBackupFailed(int code) {
			events.add("failed " + code);
		}
	};

	@Before
	public void connect() {
		connection = CoreAssetFactory.createDefaultConnection();
	}

	private ScenarioBuilder scenarios() {
		return CoreAssetFactory.getScenario(connection);
	}

	private String run(Scenario scenario) throws InterruptedException {
		scenario.start();
		return events.poll(5, TimeUnit.SECONDS);
	}

	private void script(Object reply) {
		((BTSConnectionImpl) connection).getBts().script(BatteryBackupRequest.class, reply);
	}

	@Test
	public void theBackupTimeFollowsFromCapacityAndLoad() throws Exception {
		// With no script set, the reply is expected to give enabled, 150 Ah and 360 minutes.
		assertEquals("on 150 Ah 360 min", run(scenarios().createBatteryBackup(config)));
	}

	@Test
	public void errorRejectSilenceStopAndSnapshotModeAreReported() throws Exception {
		// Each failure reply is scripted before its scenario is built: an error reply is expected
		// as 117 and a reject as 68.
		script(new ErrorResponse(0, false, 0, "no battery unit"));
		assertEquals("failed 117", run(scenarios().createBatteryBackup(config)));

		script(new RejectMessage(0));
		assertEquals("failed 68", run(scenarios().createBatteryBackup(config)));

		script(null);
		BatteryBackupScenario silent = (BatteryBackupScenario) scenarios().createBatteryBackup(config);
		// timeout is reachable from this package; 100 ms makes the silent case report 28 long
		// before the five-second poll gives up.
		silent.timeout = 100L;
		assertEquals("failed 28", run(silent));

		script(null);
		Scenario stopped = scenarios().createBatteryBackup(config);
		stopped.start();
		// stop comes right after start while no reply is scripted, so the scenario is still
		// waiting and reports 37.
		stopped.stop();
		assertEquals("failed 37", events.poll(5, TimeUnit.SECONDS));

		// The snapshot is global factory state, so the finally block clears it even if the 85
		// assertion fails.
		CoreAssetFactory.setSnapshot(new Snapshot(new File(System.getProperty("java.io.tmpdir"))));
		try {
			assertEquals("failed 85", run(scenarios().createBatteryBackup(config)));
		} finally {
			CoreAssetFactory.setSnapshot(null);
		}
	}
}
