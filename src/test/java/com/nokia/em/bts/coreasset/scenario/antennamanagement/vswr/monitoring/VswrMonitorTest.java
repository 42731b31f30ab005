/*
 * Drives VSWR monitor scenarios over a fresh default connection and checks the callbacks they
 * fire, in order. Each callback appends a one-line text to a shared blocking queue, and each test
 * reads that queue with a five-second limit. A callback that never comes therefore fails the
 * equality check as a null instead of hanging the test. The tests cover a run until stop, a start
 * refused for an unknown unit, error, reject and snapshot-mode replies, and a connection destroyed
 * mid-run.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.VswrMonitoringRequest;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

public class VswrMonitorTest {

	/**
	 * Filled from whatever thread the scenario calls back on and drained by the test thread; the
	 * LinkedBlockingQueue lets the two meet without extra locking. JUnit builds a new instance per
	 * test, so events never carry over between tests.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private BtsConnection connection;

	/**
	 * Turns each callback into the string the assertions compare against, for example
	 * onStartFailed(40) becomes "start failed 40".
	 */
	private final VswrCallback callback = new VswrCallback() {
		public void onStarted() {
			events.add("started");
		}

		public void onStartFailed(int cause) {
			events.add("start failed " + cause);
		}

		// Pairs are written in list order as first=second, so pairs (1, 1.2) and (2, 1.6) give
		// "results 1=1.2 2=1.6"; an empty list gives just "results".
		public void onResults(List<AntennaPair> antennaPairs) {
			StringBuilder text = new StringBuilder("results");
			for (AntennaPair pair : antennaPairs) {
				text.append(' ').append(pair.getFirst()).append('=').append(pair.getSecond());
			}
			events.add(text.toString());
		}

		public void onCompleted() {
			events.add("completed");
		}

		public void onFailed(int cause) {
			events.add("failed " + cause);
		}

		public void onTimeout() {
			events.add("timeout");
		}
	};

	@Before
	public void connect() {
		connection = CoreAssetFactory.createDefaultConnection();
	}

	private ScenarioBuilder scenarios() {
		return CoreAssetFactory.getScenario(connection);
	}

	/**
	 * Returns null if nothing arrives within five seconds, so a missing event fails the next
	 * assertEquals.
	 */
	private String next() throws InterruptedException {
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void monitorReportsTheVswrOfTheUnitsUntilStopped() throws Exception {
		Scenario monitor = scenarios().createVswrMonitor(Arrays.asList(1, 2), callback);
		monitor.start();
		assertEquals("started", next());
		// Unit 1 is expected to read 1.2 and unit 2 to read 1.6, reported together in one results
		// call.
		assertEquals("results 1=1.2 2=1.6", next());
		monitor.stop();
		assertEquals("completed", next());
	}

	@Test
	public void anUnknownUnitIsNotConfirmed() throws Exception {
		// This overload takes an extra argument, 15; unit 7 is expected to fail the whole start
		// with cause 40, with no "started" before it.
		scenarios().createVswrMonitor(Arrays.asList(2, 7), 15, callback).start();
		assertEquals("start failed 40", next());
	}

	@Test
	public void errorRejectAndSnapshotModeFailTheStart() throws Exception {
		// The cast reaches the BTS behind the connection so its reply to VswrMonitoringRequest can
		// be scripted; each script call is in place for the start that follows it.
		BTSConnectionImpl bts = (BTSConnectionImpl) connection;
		bts.getBts().script(VswrMonitoringRequest.class, new ErrorResponse(0, false, 0, "busy"));
		scenarios().createVswrMonitor(Arrays.asList(1), callback).start();
		assertEquals("start failed 117", next());

		bts.getBts().script(VswrMonitoringRequest.class, new RejectMessage(0));
		scenarios().createVswrMonitor(Arrays.asList(1), callback).start();
		assertEquals("start failed 68", next());

		// The snapshot is set on the factory for the whole JVM, so the finally block clears it
		// even if the assertion fails; in this mode the start is expected to fail with 85.
		CoreAssetFactory.setSnapshot(new Snapshot(new File(System.getProperty("java.io.tmpdir"))));
		try {
			scenarios().createVswrMonitor(Arrays.asList(1), callback).start();
			assertEquals("start failed 85", next());
		} finally {
			CoreAssetFactory.setSnapshot(null);
		}
	}

	@Test
	public void aLostConnectionEndsTheMonitoring() throws Exception {
		scenarios().createVswrMonitor(Arrays.asList(1), callback).start();
		assertEquals("started", next());
		assertEquals("results 1=1.2", next());
		// Destroying the connection while monitoring runs is expected to end it through onTimeout
		// rather than onFailed.
		connection.destroy();
		assertEquals("timeout", next());
	}
}
