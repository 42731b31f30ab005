/*
 * Starts SFP monitor scenarios for a named unit and checks what reaches an
 * SfpDataMonitoringListener as Events records it. The first test wraps the recording listener: the
 * links list is kept in a field for inspection, and null takes its place in the recorded call. The
 * second test checks the error codes for an empty unit name, and for null scripted with 100 as the
 * last config value.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.scenario.btstests.Events;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Link;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Measurement;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Resource;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;

/**
 * SFP monitoring on the stand-in BTS, which writes the unit's SFP records (received power: minus the unit name's
 * length and a tenth for each sample taken) to a file.
 */
public class SfpMonitorScenarioTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final BTSConnectionImpl connection = Events.connection();
	private final Events events = new Events();
	private final SfpDataMonitoringListener errors = events.listener(SfpDataMonitoringListener.class);
	private List<Link> links;

	@Test
	public void unitDataIsFetchedParsedAndLinked() throws Exception {
		// Points coreasset.bts.root at the temporary folder, where the records file is written.
		// The property is JVM-wide.
		System.setProperty("coreasset.bts.root", folder.getRoot().getPath());
		Events.scenarios(connection).createSfpMonitor(new SfpMonitorConfig("RRU1", new SfpDataMonitoringListener() {
			public void onData(List<Resource> resources, List<Link> found, List<Measurement> measurements) {
				links = found;
				// Null replaces the links so that the awaited string is fixed text; the real list
				// is read from the field once await returns.
				errors.onData(resources, null, measurements);
			}

			public void onError(int code) {
				errors.onError(code);
			}
		}, 2000L)).start();
		events.await("onData([], null, [])");
		Link link = links.get(0);
		assertEquals("RRU1", link.getFirst().getName());
		assertEquals(Resource.State.ENABLED, link.getSecond().getState());
		Measurement power = link.getSecond().getChild(Measurement.Status.NORMAL);
		// Worked example: the name RRU1 has 4 characters and one sample is taken, so -4 - 0.1
		// gives -4.1.
		assertEquals("-4.1", power.getLatestValue().getValue());
		assertEquals("1", power.getEntries().get(0).getValue());
		assertTrue(link.getFirst().getChildren().isEmpty());
	}

	@Test
	public void missingUnitAndTimeOutAreErrors() throws Exception {
		Events.scenarios(connection).createSfpMonitor(new SfpMonitorConfig("", errors, 2000L)).start();
		events.await("onError(5)");
		Events.bts(connection).script(SfpMonitorRequest.class, null);
		Events.scenarios(connection).createSfpMonitor(new SfpMonitorConfig("RRU1", errors, 100L)).start();
		events.await("onError(28)");
	}
}
