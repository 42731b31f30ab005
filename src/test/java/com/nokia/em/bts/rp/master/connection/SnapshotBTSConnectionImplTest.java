/*
 * Tests of the snapshot-mode connection, SnapshotBTSConnectionImpl. They check that it takes its
 * time difference, offset flag and time zone from a saved settings file, or uses defaults when
 * there is none. They also check that it reports handshake and connection events to its listeners,
 * and that it never replies to requests. Each test points the system property coreasset.settings
 * at its own temporary folder, writes any settings with saveSnapshot, and then opens the
 * connection with open().
 */
package com.nokia.em.bts.rp.master.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class SnapshotBTSConnectionImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Listener calls may arrive on another thread, since the test waits for them on latches, so
	 * the events go into a thread-safe list.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final CountDownLatch connected = new CountDownLatch(1);
	private final CountDownLatch disconnected = new CountDownLatch(1);

	@Before
	public void pointSettings() {
		// Set before each test so every connection reads its settings from that test's own empty
		// folder. It is cleared afterwards so no later test inherits it.
		System.setProperty("coreasset.settings", folder.getRoot().getPath());
	}

	@After
	public void clearSettings() {
		System.clearProperty("coreasset.settings");
	}

	private void saveSnapshot(String... lines) throws Exception {
		File dir = new File(folder.getRoot(), "connection");
		dir.mkdirs();
		// Writes connection/bts.settings one line per argument, each ending in a newline. For
		// example, the first test writes the time difference, the offset flag and the zone id as
		// three lines.
		FileWriter out = new FileWriter(new File(dir, "bts.settings"));
		for (String line : lines) {
			out.write(line + "\n");
		}
		out.close();
	}

	/** Opened as CoreAssetFactory.openConnection does in snapshot mode. */
	private SnapshotBTSConnectionImpl open() {
		// The null gives no time-zone listener; the cast fixes which parameter type the null has.
		SnapshotBTSConnectionImpl c = new SnapshotBTSConnectionImpl((com.nokia.em.bts.rp.master.time.e) null);
		c.start();
		return c;
	}

	@Test
	public void answersFromTheSavedSnapshot() throws Exception {
		saveSnapshot("123456789", "false", "Europe/Helsinki");
		SnapshotBTSConnectionImpl c = open();
		// Each saved line comes back as written: 123456789 as the time difference, "false" as the
		// offset flag and the zone id as the time zone.
		assertEquals(123456789L, c.getTimeDiff1900Century());
		assertFalse(c.isTimeOffsetSet());
		assertEquals(TimeZone.getTimeZone("Europe/Helsinki"), c.timeZone);
	}

	@Test
	public void withoutSavedSettingsTheTimeDifferenceIsZero() {
		SnapshotBTSConnectionImpl c = open();
		// With no settings file, the difference is 0 and the offset counts as set.
		assertEquals(0L, c.getTimeDiff1900Century());
		assertTrue(c.isTimeOffsetSet());
	}

	@Test
	public void connectHandsTheHandshakeOnAndDisconnectIsReported() throws Exception {
		SnapshotBTSConnectionImpl c = open();
		c.addHandShakeListener(new l() {
			public void a(int error) {
				events.add("error " + error);
			}

			public void a(int value, int reference) {
				events.add("first " + value + "/" + reference);
			}

			public void b(int value, int reference) {
				events.add("second " + value + "/" + reference);
			}

			public void a(String name) {
				events.add("done " + name);
			}
		});
		c.addConnectionInfoListener(new i() {
			public void btsConnected() {
				events.add("connected");
				connected.countDown();
			}

			public void d() {
				events.add("disconnected");
				disconnected.countDown();
			}
		});
		// Registering the listener at once reports the current state. The connection is not yet
		// connected after start(), so the listener hears disconnected once. The list is then
		// cleared so the later assert sees only what connect() causes.
		assertEquals("[disconnected]", events.toString());
		events.clear();
		c.connect("localhost", 0);
		assertTrue(connected.await(5, TimeUnit.SECONDS));
		assertTrue(c.isBTSConnected());
		// The handshake listener gets only its finished call, naming the class's simple name, and
		// it comes before connected; no error or progress call is made.
		assertEquals("[done SnapshotBTSConnectionImpl, connected]", events.toString());
		c.disconnect();
		assertTrue(disconnected.await(5, TimeUnit.SECONDS));
		assertFalse(c.isBTSConnected());
	}

	@Test
	public void requestsGetNoReplyAndAnyScenarioIsKnown() {
		SnapshotBTSConnectionImpl c = open();
		assertTrue(c.sendToBTS(new BtsMessage(7) {
		}));
		long start = System.currentTimeMillis();
		// A timed receive gets no reply and returns null well before one second; the 50 ms timeout
		// is honoured rather than ignored.
		assertNull(c.receiveFromBTS(7, 50L));
		assertTrue(System.currentTimeMillis() - start < 1000L);
		// An untimed receive returns null instead of blocking.
		assertNull(c.receiveFromBTS(99));
		// Any scenario id gives a scenario, and createScenario always answers 0.
		assertNotNull(c.getScenario(12345));
		assertEquals(0, c.createScenario());
	}
}
