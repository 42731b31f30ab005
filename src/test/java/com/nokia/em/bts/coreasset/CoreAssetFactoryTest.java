/*
 * Tests CoreAssetFactory's static state: one shared BTS connection and how time zone listeners
 * hear about it, snapshot mode, alarms and scenario builders per destination, shared managers and
 * the runtime services it passes on. Because the state is static, release in the @After method
 * resets the factory and clears the server URL property, so each test starts fresh whatever ran
 * before.
 */
package com.nokia.em.bts.coreasset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.RatType;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.certificate.CertificateService;

public class CoreAssetFactoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<String> times = new ArrayList<String>();

	/**
	 * Records each time zone call as text in times, so a test can compare the calls and their
	 * order as one string.
	 */
	private final TimeZoneListener tz = new TimeZoneListener() {
		public void a(long offset) {
			times.add("offset " + offset);
		}

		public void c() {
			times.add("no offset");
		}

		public void a(TimeZone timeZone) {
			times.add(timeZone.getID());
		}
	};

	@After
	public void release() {
		CoreAssetFactory.release();
		System.clearProperty("coreasset.master.url");
	}

	@Test
	public void openConnectionRegistersOneConnectionAndTellsTheTimeZone() {
		BtsConnection connection = CoreAssetFactory.openConnection(tz, false);
		assertTrue(connection instanceof BTSConnectionImpl);
		assertTrue(connection.isBTSConnected());
		// Opening the connection tells the listener an offset of 0 first and then the default time
		// zone id.
		assertEquals("[offset 0, " + TimeZone.getDefault().getID() + "]", times.toString());
		assertSame(connection, CoreAssetFactory.connect(tz));
		// A second test instance has its own times list; connecting with its listener returns the
		// same connection, and the equal lists show the same calls were made to the new listener.
		CoreAssetFactoryTest second = new CoreAssetFactoryTest();
		assertSame(connection, CoreAssetFactory.connect(second.tz));
		assertEquals(times, second.times);
		// After release the shared connection is dropped and connect builds a new one.
		CoreAssetFactory.release();
		assertNotSame(connection, CoreAssetFactory.connect(tz));
	}

	@Test
	public void snapshotModeOpensTheSnapshotConnectionUntilReleased() {
		// Snapshot mode is on only between setSnapshot and release; after release, asking for a
		// snapshot connection yields a normal BTSConnectionImpl.
		assertFalse(CoreAssetFactory.isSnapshotMode());
		CoreAssetFactory.setSnapshot(new Snapshot(folder.getRoot()));
		assertTrue(CoreAssetFactory.isSnapshotMode());
		BtsConnection connection = CoreAssetFactory.openConnection(tz, true);
		assertTrue(connection instanceof SnapshotBTSConnectionImpl);
		CoreAssetFactory.release();
		assertFalse(CoreAssetFactory.isSnapshotMode());
		assertTrue(CoreAssetFactory.openConnection(tz, true) instanceof BTSConnectionImpl);
	}

	@Test
	public void alarmsAndScenarioBuildersComeOnePerDestination() {
		// Each Destination value gets one alarm, and the builders' message types together cover
		// every Destination.
		BtsConnection connection = CoreAssetFactory.createDefaultConnection();
		Set<Alarm> alarms = CoreAssetFactory.createAlarms(connection);
		assertEquals(Destination.values().length, alarms.size());
		Set<Destination> destinations = new HashSet<Destination>();
		for (ScenarioBuilder builder : CoreAssetFactory.createScenarios(connection)) {
			destinations.add(((ScenarioFactory) builder).getMessageType());
		}
		assertEquals(new HashSet<Destination>(java.util.Arrays.asList(Destination.values())), destinations);
	}

	@Test
	public void sharedScenarioBuilderAndConfigurationManagersAreKept() {
		// Two default connections share one scenario builder, which is also what getScenarioFor
		// returns for TRS. Configuration managers are shared per RAT type across connections,
		// while createConfigurationManager makes a new one on each call.
		BtsConnection first = CoreAssetFactory.createDefaultConnection();
		BtsConnection second = CoreAssetFactory.createDefaultConnection();
		ScenarioBuilder builder = CoreAssetFactory.getScenario(first);
		assertSame(builder, CoreAssetFactory.getScenario(second));
		assertSame(builder, CoreAssetFactory.getScenarioFor(first, Destination.TRS));
		assertSame(CoreAssetFactory.getConfigurationManager(first, tz, RatType.LTE),
				CoreAssetFactory.getConfigurationManager(second, tz, RatType.LTE));
		assertNotSame(CoreAssetFactory.getConfigurationManager(first, tz, RatType.LTE),
				CoreAssetFactory.getConfigurationManager(first, tz, RatType.GSM));
		assertNotSame(CoreAssetFactory.createConfigurationManager(first, tz),
				CoreAssetFactory.createConfigurationManager(first, tz));
	}

	@Test
	public void runtimeServicesComeFromTheMasterRuntime() throws Exception {
		CoreAssetFactory.setTracing(true);
		assertTrue(CoreAssetFactory.isTracing());
		CoreAssetFactory.setTracing(false);
		assertFalse(CoreAssetFactory.isTracing());
		FtpClient ftp = new FtpClient();
		CoreAssetFactory.setFtpClient(ftp);
		assertSame(ftp, CoreAssetFactory.getFtpClient());
		assertSame(CoreAssetFactory.getTimeSource(), CoreAssetFactory.getTimeSource());
		// getServerUrl reads this system property, which release clears again after the test.
		System.setProperty("coreasset.master.url", "http://localhost:8081/RPC2");
		assertEquals(8081, CoreAssetFactory.getServerUrl().getPort());
		Certificates certificates = new Certificates();
		// The registered service is the one the factory returns; it is unregistered again so it
		// does not stay in the runtime for later tests.
		PoseidonRuntime.getInstance().registerService(certificates, "certificates", false);
		assertSame(certificates, CoreAssetFactory.getCertificateService());
		PoseidonRuntime.getInstance().unregisterService(Certificates.class);
		assertEquals("", CoreAssetFactory.getVersion()); // target/classes has no manifest; the jar answers its version (README)
	}

	/**
	 * Minimal service that only has to be registrable and to implement CertificateService; start
	 * and stop do nothing.
	 */
	static class Certificates implements Service, CertificateService {
		public void start() {
		}

		public void stop() {
		}
	}
}
