package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

public class AntennaScenarioTest {

	private static final BtsMessage.Destination BTS = BtsMessage.Destination.BTS;

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private BtsConnection connection;

	private final AntennaDevice device = new AntennaDevice() {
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
		connection = new BTSConnectionImpl(null, false);
		connection.addMessageFactory(new XmlMessageParser());
		((BTSConnectionImpl) connection).start();
	}

	private String run(Scenario scenario) throws InterruptedException {
		scenario.start();
		return events.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void queryReportsTheDataOfEachUnit() throws Exception {
		assertEquals("unit 1 tilt 2.0 in 0.0..10.0 vswr 1.2 on", run(new AntennaQueryScenario(connection, device, 1, BTS)));
		assertEquals("unit 2 tilt 4.5 in 0.0..10.0 vswr 1.6 on", run(new AntennaQueryScenario(connection, device, 2, BTS)));
	}

	@Test
	public void tiltSetsTheRangeThatHoldsTheTiltAndAnInvertedRangeIsRefused() throws Exception {
		assertEquals("unit 2 tilt 3.0 in 1.0..3.0 vswr 1.6 on", run(new AntennaTiltScenario(connection, device, 2, 1f, 3f, BTS)));
		assertEquals("unit 1 failed 117", run(new AntennaTiltScenario(connection, device, 1, 5f, 2f, BTS)));
	}

	@Test
	public void toggleDisablesAndEnablesAUnit() throws Exception {
		assertEquals("unit 1 tilt 2.0 in 0.0..10.0 vswr 1.2 off", run(new AntennaToggleScenario(connection, device, 1, false, BTS)));
		assertEquals("unit 1 tilt 2.0 in 0.0..10.0 vswr 1.2 on", run(new AntennaToggleScenario(connection, device, 1, true, BTS)));
	}

	@Test
	public void dataWritesTheTiltMinimumAndIntervalsInBothForms() throws Exception {
		assertEquals("unit 1 wrote 1.5,10,20",
				run(new AntennaDataScenario(connection, command, 1, Float.valueOf(1.5f), new Byte[] { 10, 20 }, BTS)));
		assertEquals("unit 2 wrote 0.5,2.0", run(new AntennaDataScenario(connection, command, 2, 0.5f, 2f, BTS)));
	}

	@Test
	public void indexWritesBothIndexes() throws Exception {
		assertEquals("unit 2 wrote 3,7", run(new AntennaIndexScenario(connection, command, 2, 3, 7, BTS)));
	}

	@Test
	public void offsetWritesItsSizeAndValue() throws Exception {
		assertEquals("unit 1 wrote 4,0.25", run(new AntennaOffsetScenario(connection, command, 1, 4, 0.25f, BTS)));
	}

	@Test
	public void rejectSilenceUnexpectedReplyStopAndSnapshotModeAreReported() throws Exception {
		BTSConnectionImpl bts = (BTSConnectionImpl) connection;
		bts.getBts().script(AntennaRequest.class, new RejectMessage(0));
		assertEquals("unit 1 failed 68", run(new AntennaQueryScenario(connection, device, 1, BTS)));

		bts.getBts().script(AntennaRequest.class, null);
		AntennaQueryScenario silent = new AntennaQueryScenario(connection, device, 2, BTS);
		silent.timeout = 100L;
		assertEquals("unit 2 failed 28", run(silent));

		bts.getBts().script(AntennaRequest.class, new ErrorResponse(0, true, 0, ""));
		assertEquals("unit 2 failed 28", run(new AntennaIndexScenario(connection, command, 2, 3, 7, BTS)));

		bts.getBts().script(AntennaRequest.class, null);
		Scenario stopped = new AntennaOffsetScenario(connection, command, 1, 4, 0.25f, BTS);
		stopped.start();
		stopped.stop();
		assertEquals("unit 1 failed 37", events.poll(5, TimeUnit.SECONDS));

		CoreAssetFactory.setSnapshot(new Snapshot(new File(System.getProperty("java.io.tmpdir"))));
		try {
			assertEquals("unit 1 failed 85", run(new AntennaQueryScenario(connection, device, 1, BTS)));
		} finally {
			CoreAssetFactory.setSnapshot(null);
		}
	}
}
