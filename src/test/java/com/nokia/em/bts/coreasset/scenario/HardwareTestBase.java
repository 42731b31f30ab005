package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.StandInBts;

/**
 * For the tests of the hardware, GPS, reset and cabinet-test scenarios: a connection to a fresh stand-in BTS whose
 * file system is a temporary folder, as CoreAssetFactory.openConnection makes it, the scenario factory for it, and a
 * record of what the scenario's listener heard, in order.
 */
public abstract class HardwareTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected BtsConnection connection;
	protected StandInBts bts;
	/** The scenarios, as CoreAssetFactory.getScenario gives them for the connection. */
	protected ScenarioBuilder scenarios;
	/**
	 * Filled by hear() from the scenario's threads and drained in order by expect().
	 */
	private final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();

	@Before
	public void openConnection() {
		// Set before the connection is made, so its BTS uses this test's folder.
		System.setProperty("coreasset.bts.root", folder.getRoot().getPath());
		connection = CoreAssetFactory.createDefaultConnection();
		bts = ((BTSConnectionImpl) connection).getBts();
		scenarios = CoreAssetFactory.getScenario(connection);
	}

	@After
	public void leaveSnapshotMode() {
		// Snapshot mode and the root property are JVM-wide, so both are reset for the tests that
		// follow.
		MasterRuntimeFacade.setSnapshot(null);
		System.clearProperty("coreasset.bts.root");
	}

	/** Records what a listener heard, its words joined by blanks. */
	protected void hear(Object... words) {
		StringBuilder line = new StringBuilder();
		for (Object word : words) {
			line.append(line.length() == 0 ? "" : " ").append(word);
		}
		heard.add(line.toString());
	}

	/** Waits for the listener to hear these lines, in this order. */
	protected void expect(String... lines) throws InterruptedException {
		for (String line : lines) {
			// Each line may take up to 5 s. A missing line fails naming the line that was
			// expected.
			String next = heard.poll(5, TimeUnit.SECONDS);
			assertNotNull("not heard: " + line, next);
			assertEquals(line, next);
		}
	}

	/** Checks that the listener heard nothing more (after the scenario's worker has had time to end). */
	protected void expectNothingMore() throws InterruptedException {
		// Only calls that arrive within 200 ms are caught; a later one goes unseen.
		assertNull(heard.poll(200, TimeUnit.MILLISECONDS));
	}

	/** The BTS leaves requests of this class unanswered; the latch opens when it has one. */
	protected CountDownLatch silence(Class<?> requestClass) {
		final CountDownLatch received = new CountDownLatch(1);
		// Returning null leaves the request unanswered. Later requests count the latch down too,
		// but it stays open at 0.
		bts.row(requestClass, (b, request) -> {
			received.countDown();
			return null;
		});
		return received;
	}
}
