/*
 * Creates service accounts through the ScenarioBuilder of a fresh default connection and checks
 * which ServiceAccountVisitor method each run reaches first. New names get ids 1 and 2, a repeated
 * name reaches the signal visit, a reject or snapshot mode reaches the notice visit, and a stop
 * reaches the signal visit.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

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
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

public class ServiceAccountScenarioTest {

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private BtsConnection connection;

	/**
	 * Each visit overload queues its own word; only the account visit adds data, the id from
	 * IdProvider.
	 */
	private final ServiceAccountVisitor visitor = new ServiceAccountVisitor() {
		public void visit(Signal signal) {
			events.add("signal");
		}

		public void visit(Notice notice) {
			events.add("notice");
		}

		public void visit(IdProvider aid) {
			events.add("account " + aid.getAccountId());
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
	 * Version, path pattern and checksum are fixed, so two accounts differ only by name.
	 */
	private static AccountInfo info(final String name) {
		return new AccountInfo() {
			public String getName() {
				return name;
			}

			public String getVersion() {
				return "2.1";
			}

			public String getPath() {
				return "/accounts/" + name;
			}

			public String getChecksum() {
				return "1f3a";
			}
		};
	}

	/**
	 * Returns the first event within 5 seconds, or null, which assertEquals then shows as a
	 * mismatch.
	 */
	private String run(Scenario scenario) throws InterruptedException {
		scenario.start();
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void eachNewAccountGetsTheNextIdAndATakenNameIsRefused() throws Exception {
		assertEquals("account 1", run(scenarios().createServiceAccount(visitor, info("service"))));
		assertEquals("account 2", run(scenarios().createServiceAccount(visitor, info("support"))));
		// Asking again for "service", which already has id 1, reaches the signal visit instead of
		// a new id.
		assertEquals("signal", run(scenarios().createServiceAccount(visitor, info("service"))));
	}

	@Test
	public void aRejectAndTheSnapshotModeGiveANotice() throws Exception {
		((BTSConnectionImpl) connection).getBts().script(ServiceAccountRequest.class, new RejectMessage(0));
		assertEquals("notice", run(scenarios().createServiceAccount(visitor, info("service"))));

		// This snapshot is set through CoreAssetFactory on the system temp folder and cleared in
		// finally so later tests run normally.
		CoreAssetFactory.setSnapshot(new Snapshot(new File(System.getProperty("java.io.tmpdir"))));
		try {
			assertEquals("notice", run(scenarios().createServiceAccount(visitor, info("service"))));
		} finally {
			CoreAssetFactory.setSnapshot(null);
		}
	}

	@Test
	public void aStoppedRequestGivesASignal() throws Exception {
		((BTSConnectionImpl) connection).getBts().script(ServiceAccountRequest.class, null);
		Scenario stopped = scenarios().createServiceAccount(visitor, info("service"));
		// Scripting null for the request and stopping straight after start reaches the signal
		// visit, not the notice visit.
		stopped.start();
		stopped.stop();
		assertEquals("signal", events.poll(5, TimeUnit.SECONDS));
	}
}
