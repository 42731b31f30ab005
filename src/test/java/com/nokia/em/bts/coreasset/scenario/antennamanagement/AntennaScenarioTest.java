/*
 * Runs the antenna query, tilt, toggle, data, index, offset and file-less write scenarios against
 * the default connection's BTS. Reports and failures from the device and command listeners become
 * lines in one queue. Each test opens a fresh connection, so units 1 and 2 start with the same
 * data in every test. The last two tests script or replace the BTS's answers to AntennaRequest to
 * check routing, the failure codes, and snapshot mode.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsXml;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

public class AntennaScenarioTest {

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private BtsConnection connection;

	private final AntennaDevice device = new AntennaDevice() {
		// A report line looks like "unit 1 tilt 2.0 in 0.0..10.0 vswr 1.2 on".
		public void antennaReported(int unit, float tilt, float minimum, float maximum, float vswr, boolean enabled) {
			events.add("unit " + unit + " tilt " + tilt + " in " + minimum + ".." + maximum + " vswr " + vswr
					+ (enabled ? " on" : " off"));
		}

		public void antennaFailed(int unit, int code) {
			events.add("unit " + unit + " failed " + code);
		}
	};

	private final AntennaCommand command = new AntennaCommand() {
		public void commandCompleted(int unit, String data) {
			events.add("unit " + unit + " wrote " + data);
		}

		public void commandFailed(int unit, int code) {
			events.add("unit " + unit + " failed " + code);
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
		// Returns null if nothing is heard within 5 seconds, which makes the caller's assertEquals
		// fail.
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void queryReportsTheDataOfEachUnit() throws Exception {
		// The two units start with different tilt and vswr values but the same 0..10 range.
		assertEquals("unit 1 tilt 2.0 in 0.0..10.0 vswr 1.2 on", run(scenarios().createAntennaQuery(device, 1)));
		assertEquals("unit 2 tilt 4.5 in 0.0..10.0 vswr 1.6 on", run(scenarios().createAntennaQuery(device, 2)));
	}

	@Test
	public void tiltSetsTheRangeThatHoldsTheTiltAndAnInvertedRangeIsRefused() throws Exception {
		// Unit 2's tilt was 4.5. Once its range is set to 1..3, it reports tilt 3.0, the top of
		// the new range.
		assertEquals("unit 2 tilt 3.0 in 1.0..3.0 vswr 1.6 on", run(scenarios().createAntennaTilt(device, 2, 1f, 3f)));
		// A minimum above the maximum is refused with failure 117.
		assertEquals("unit 1 failed 117", run(scenarios().createAntennaTilt(device, 1, 5f, 2f)));
	}

	@Test
	public void toggleDisablesAndEnablesAUnit() throws Exception {
		assertEquals("unit 1 tilt 2.0 in 0.0..10.0 vswr 1.2 off", run(scenarios().createAntennaToggle(device, 1, false)));
		assertEquals("unit 1 tilt 2.0 in 0.0..10.0 vswr 1.2 on", run(scenarios().createAntennaToggle(device, 1, true)));
	}

	@Test
	public void dataWritesTheTiltMinimumAndIntervalsInBothForms() throws Exception {
		// These are the boxed Float and Byte[] arguments. Their values are written as "1.5,10,20",
		// while the primitive float pair below is written as "0.5,2.0".
		assertEquals("unit 1 wrote 1.5,10,20",
				run(scenarios().createAntennaData(command, 1, Float.valueOf(1.5f), new Byte[] { 10, 20 })));
		assertEquals("unit 2 wrote 0.5,2.0", run(scenarios().createAntennaData(command, 2, 0.5f, 2f)));
	}

	@Test
	public void indexWritesBothIndexes() throws Exception {
		assertEquals("unit 2 wrote 3,7", run(scenarios().createAntennaIndex(command, 2, 3, 7)));
	}

	@Test
	public void offsetWritesItsSizeAndValue() throws Exception {
		assertEquals("unit 1 wrote 4,0.25", run(scenarios().createAntennaOffset(command, 1, 4, 0.25f)));
	}

	@Test
	public void eachRequestGoesToItsBuildersDestinationAndAWriteReportsItsUnitNotTheStep() throws Exception {
		// A copy-on-write list, so the BTS's handler can add to it safely while the test later
		// reads it.
		final List<Destination> sent = new CopyOnWriteArrayList<Destination>();
		((BTSConnectionImpl) connection).getBts().row(AntennaRequest.class, (b, request) -> {
			AntennaRequest write = (AntennaRequest) request;
			sent.add(write.getDestination());
			// the BTS reports the step of the write that it has done, its first
			return BtsXml.reply(write.getScenarioId(), ScenarioMessage.class, BtsXml.element("step", 1),
					BtsXml.element("code", write.getCommand()), BtsXml.element("result", 0), BtsXml.element("value", "3,7"));
		});
		// Gathers each builder's message type in the order createScenarios returns them.
		List<Destination> destinations = new ArrayList<Destination>();
		for (ScenarioBuilder builder : CoreAssetFactory.createScenarios(connection)) {
			destinations.add(((ScenarioFactory) builder).getMessageType());
			// The write reports unit 2 from the request even though the reply names step 1.
			assertEquals("unit 2 wrote 3,7", run(builder.createAntennaIndex(command, 2, 3, 7)));
		}
		// Equal lists mean each builder sent exactly one request, to its own destination, in the
		// same order.
		assertEquals(destinations, sent);
	}

	@Test
	public void rejectSilenceUnexpectedReplyStopAndSnapshotModeAreReported() throws Exception {
		BTSConnectionImpl bts = (BTSConnectionImpl) connection;
		// A RejectMessage answer is reported as failure 68.
		bts.getBts().script(AntennaRequest.class, new RejectMessage(0));
		assertEquals("unit 1 failed 68", run(scenarios().createAntennaQuery(device, 1)));

		bts.getBts().script(AntennaRequest.class, null);
		// The cast exposes the timeout field, so the silent BTS is reported as failure 28 after
		// 100 ms.
		AntennaQueryScenario silent = (AntennaQueryScenario) scenarios().createAntennaQuery(device, 2);
		silent.timeout = 100L;
		assertEquals("unit 2 failed 28", run(silent));

		bts.getBts().script(AntennaRequest.class, new ErrorResponse(0, true, 0, ""));
		// An ErrorResponse reply to a write also ends in failure 28, the same code as silence.
		assertEquals("unit 2 failed 28", run(scenarios().createAntennaIndex(command, 2, 3, 7)));

		bts.getBts().script(AntennaRequest.class, null);
		Scenario stopped = scenarios().createAntennaOffset(command, 1, 4, 0.25f);
		stopped.start();
		// stop is called right after start, with no answer scripted, so the scenario must report
		// failure 37.
		stopped.stop();
		assertEquals("unit 1 failed 37", events.poll(5, TimeUnit.SECONDS));

		CoreAssetFactory.setSnapshot(new Snapshot(new File(System.getProperty("java.io.tmpdir"))));
		try {
			// While a snapshot is set, the query reports failure 85. The finally block clears the
			// static snapshot for the tests that follow.
			assertEquals("unit 1 failed 85", run(scenarios().createAntennaQuery(device, 1)));
		} finally {
			CoreAssetFactory.setSnapshot(null);
		}
	}
}
