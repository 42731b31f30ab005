/*
 * Exercises the site controller that CoreAssetFactory builds on a default connection. It builds
 * the hardware model from the BTS's unit, cell and group state, reads and changes that model, and
 * writes units, cell states and cell groups back to the BTS. Callbacks go to Calls proxies and are
 * read as "name(args)" strings in the order they arrive, each read waiting up to 5 s. Tests
 * reshape the BTS by editing its state lists or by scripting replies for a message class. The
 * factory's static snapshot and manager cache are reset after each test so the next one starts
 * clean.
 */
package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetRequestMessage;
import com.nokia.em.bts.rp.master.RatType;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.StandInBts;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

public class BTSConfigurationManagerImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BtsConnection connection;
	private StandInBts bts;
	private final Calls timeZone = new Calls();
	private final Calls listener = new Calls();

	@Before
	public void connect() throws Exception {
		System.setProperty("coreasset.bts.root", folder.getRoot().getPath());
		connection = CoreAssetFactory.createDefaultConnection();
		bts = ((BTSConnectionImpl) connection).getBts();
	}

	@After
	public void leaveSnapshotMode() {
		CoreAssetFactory.setSnapshot(null);
		// getConfigurationManager keeps managers in this static map, so clearing it stops one test
		// from getting a manager left by another.
		CoreAssetFactory.configurationManagers.clear();
	}

	/**
	 * Starts the build with the shared listener and returns the same manager, so creating and
	 * building fit in one expression; the outcome arrives later as onActivated or onDeactivated.
	 */
	private SiteController build(SiteController manager) throws Exception {
		manager.buildHWModel(listener.of(ConfigurationListener.class));
		return manager;
	}

	@Test
	public void buildsTheModelOfTheSiteTheBtsHolds() throws Exception {
		SiteController manager = build(CoreAssetFactory.createConfigurationManager(connection, timeZone.of(TimeZoneListener.class)));
		assertEquals("onActivated()", listener.next());
		// next() blocks until the time-zone call is recorded, and Calls stores the arguments
		// before it queues the call text, so arguments(0) is filled by the time next() returns.
		timeZone.next();
		assertEquals(TimeZone.getTimeZone("UTC"), timeZone.arguments(0)[0]);
		assertTrue(manager.isHWModelReady());
		assertTrue(manager.isEACLinesReady());
		BtsConfiguration site = manager.getSite();
		assertEquals("stand-in site", site.getBtsName());
		assertEquals(1, site.getVersion());
		// No unit has index 3 in the default state, so the lookup gives null.
		assertNull(site.getSetting(3));
		assertEquals("FSMF", site.getSetting(1).getCode());
		assertEquals(6, ((Unit) site.getSetting(1)).getEacLines());
		assertEquals("FRGT Radio module", site.getSettingByName("Radio module").getTitle());
		assertEquals(Arrays.asList(11, 12), site.getSetting(2).getIdList1());
		assertEquals(2, site.getCount());
		CellConfiguration2 cell = site.findItemAt(12);
		assertEquals("Cell B", cell.getKind());
		// The cell's first node is the same unit object the site returns for index 2, not a copy.
		assertSame(site.getSetting(2), cell.getNodes().get(0));
		CellConfiguration group = site.getGroupAt(1);
		assertEquals("Sector 1", group.getGroupName());
		assertEquals(Arrays.asList(11, 12), group.getIndices());
		// Item 1 of the group is cell 12, because items are counted from 0 in the list [11, 12].
		assertSame(cell, group.getItemAt(1));
		assertEquals(Arrays.asList(1), cell.getActiveIds());
	}

	@Test
	public void buildsASiteOfAnotherShapeOncePerRatType() throws Exception {
		List<Map<String, String>> units = bts.state("configuration.units", new ArrayList<Map<String, String>>());
		// Clearing each list replaces the default site rather than adding to it.
		units.clear();
		// values reads its arguments as key, value, key, value, so each map is one unit, cell or
		// group as the BTS holds it.
		units.add(values("index", "5", "code", "FSIH", "name", "Core", "eac", "", "cabinet", "2", "subrack", "1", "slot", "3"));
		units.add(values("index", "7", "code", "FXEB", "name", "Radio 2", "cabinet", "1", "subrack", "1", "slot", "2"));
		// Unit 7 is listed before unit 6, which makes the unsorted and normalized orders below
		// differ.
		units.add(values("index", "6", "code", "FXEB", "name", "Radio 1", "cabinet", "1", "subrack", "1", "slot", "1"));
		List<Map<String, String>> cells = bts.state("configuration.cells", new ArrayList<Map<String, String>>());
		cells.clear();
		cells.add(values("id", "30", "name", "Only cell", "unit", "7", "state", "2"));
		List<Map<String, String>> groups = bts.state("configuration.groups", new ArrayList<Map<String, String>>());
		groups.clear();
		groups.add(values("id", "3", "name", "North", "cells", "30"));
		groups.add(values("id", "4", "name", "Spare", "cells", "31"));
		// Managers are cached per connection and RatType: asking twice for LTE gives the same
		// manager, and asking for GSM gives a different one.
		SiteController lte = CoreAssetFactory.getConfigurationManager(connection, null, RatType.LTE);
		assertSame(lte, CoreAssetFactory.getConfigurationManager(connection, null, RatType.LTE));
		assertNotSame(lte, CoreAssetFactory.getConfigurationManager(connection, null, RatType.GSM));
		build(lte);
		assertEquals("onActivated()", listener.next());
		BtsConfiguration site = lte.getSite();
		// Before normalize the FXEB units keep the BTS's order; afterwards Radio 1, which has
		// index 6 and slot 1, comes first.
		assertEquals(Arrays.asList("Radio 2", "Radio 1"), labels(site.findSettings("FXEB")));
		site.normalize();
		assertEquals(Arrays.asList("Radio 1", "Radio 2"), labels(site.findSettings("FXEB")));
		assertEquals(2, site.findItemAt(30).getCount());
		// Cell 30 names unit 7, so unit 7's id list holds 30.
		assertEquals(Arrays.asList(30), site.getSetting(7).getIdList1());
		assertEquals(0, site.getGroupAt(4).getSize());
		// Group 4 names cell 31, which matches no cell entry, so the group counts no items yet
		// still reports 31 as a member.
		assertTrue(site.getGroupAt(4).hasItem(31));
		// destroy drops the site and the ready flag and removes the manager from the cache, so the
		// next request creates a new manager.
		lte.destroy();
		assertNull(lte.getSite());
		assertFalse(lte.isHWModelReady());
		assertNotSame(lte, CoreAssetFactory.getConfigurationManager(connection, null, RatType.LTE));
	}

	@Test
	public void errorRejectAndTimeOutLeaveTheModelUnbuilt() throws Exception {
		// The cast gives access to the timeout field, which the interface does not offer.
		BTSConfigurationManagerImpl manager = (BTSConfigurationManagerImpl) CoreAssetFactory.createConfigurationManager(connection, null);
		// An ErrorResponse with code 27 makes the build end with onDeactivated, even with the
		// default timeout.
		bts.script(CoreAssetRequestMessage.class, new ErrorResponse(1, false, 27, "refused"));
		build(manager);
		assertEquals("onDeactivated()", listener.next());
		// At 200 ms the unanswered third round fails quickly.
		manager.timeout = 200;
		// The three replies are used in order, one for each build in the loop, and each leaves no
		// site and the ready flag false.
		bts.script(CoreAssetRequestMessage.class, new ErrorResponse(1, false, 0, "error"));
		bts.script(CoreAssetRequestMessage.class, new RejectMessage(2));
		bts.script(CoreAssetRequestMessage.class, null);
		for (int i = 0; i < 3; i++) {
			build(manager);
			assertEquals("onDeactivated()", listener.next());
			assertFalse(manager.isHWModelReady());
			assertNull(manager.getSite());
		}
		CoreAssetFactory.setSnapshot(new Snapshot(folder.getRoot()));
		build(manager);
		assertEquals("onDeactivated()", listener.next());
		assertNull(manager.getSite());
	}

	@Test
	public void offlineSiteHasTheDefaultCabinetAndResolvesPendingRelations() throws Exception {
		SiteController manager = CoreAssetFactory.createConfigurationManager(connection, null);
		// answer makes getMinIndex return 1 for one relation and 9 for the other.
		Calls present = new Calls().answer("getMinIndex", 1);
		Calls missing = new Calls().answer("getMinIndex", 9);
		manager.addPendingRelationForMissingUnit(present.of(ConfigurationLimits.class));
		manager.addPendingRelationForMissingUnit(missing.of(ConfigurationLimits.class));
		manager.setDefaultCabinetProductCode("FCOA");
		Calls sets = new Calls();
		// createOfflineSite reports the new site through onSetChanged, passing the site itself,
		// and gives it and its unit 1 the default cabinet code.
		manager.createOfflineSite(sets.of(ConfigurationSetListener.class));
		assertTrue(sets.next().startsWith("onSetChanged("));
		assertSame(manager.getSite(), sets.arguments(0)[0]);
		assertEquals("FCOA", manager.getSite().getCode());
		assertEquals("FCOA", manager.getSite().getSetting(1).getCode());
		// Only the relation whose getMinIndex gives 1, an index the offline site holds, receives
		// connect().
		assertEquals("connect()", present.next());
		// isEmpty holds even though getMinIndex was called, because Calls records no call whose
		// name starts with get or is.
		assertTrue(missing.isEmpty());
	}

	@Test
	public void unitIsWrittenToAndRemovedFromTheBts() throws Exception {
		SiteController manager = build(CoreAssetFactory.createConfigurationManager(connection, null));
		// Consumes onActivated so the queue holds only the calls from this test's own steps.
		listener.next();
		CoreAssetConfig unit = manager.getSite().getSetting(2);
		unit.setAlias("radio");
		Calls writes = new Calls();
		unit.addTarget(writes.of(ConfigurationRequestListener.class));
		assertEquals(Arrays.asList("onConfirmed()", "onSuccess()"), writes.until("onSuccess"));
		// The unit of index 2 is the second entry of the BTS's units list, and the write stored
		// the new alias there.
		assertEquals("radio", bts.state("configuration.units", new ArrayList<Map<String, String>>()).get(1).get("alias"));
		unit.removeTarget(writes.of(ConfigurationRequestListener.class));
		assertEquals(Arrays.asList("onConfirmed()", "onSuccess()"), writes.until("onSuccess"));
		// Removing the unit takes its entry out of the BTS list, leaving one entry.
		assertEquals(1, bts.state("configuration.units", new ArrayList<Map<String, String>>()).size());
		unit.removeTarget(writes.of(ConfigurationRequestListener.class));
		// A second removal is confirmed first and then fails with 37, because the entry is already
		// gone.
		assertEquals(Arrays.asList("onConfirmed()", "onError(37)"), writes.until("onError"));
		// With a scripted error, a reject, or snapshot mode, the failure is the first call, with
		// no onConfirmed before it: 117, 28 and 85 in turn.
		bts.script(CoreAssetRequestMessage.class, new ErrorResponse(1, false, 0, "error"));
		unit.addTarget(writes.of(ConfigurationRequestListener.class));
		assertEquals("onError(117)", writes.next());
		bts.script(CoreAssetRequestMessage.class, new RejectMessage(1));
		unit.addTarget(writes.of(ConfigurationRequestListener.class));
		assertEquals("onError(28)", writes.next());
		CoreAssetFactory.setSnapshot(new Snapshot(folder.getRoot()));
		unit.addTarget(writes.of(ConfigurationRequestListener.class));
		assertEquals("onError(85)", writes.next());
	}

	@Test
	public void siteModelTakesValuesThroughItsSetters() throws Exception {
		SiteController manager = build(CoreAssetFactory.createConfigurationManager(connection, null));
		listener.next();
		BtsConfiguration site = manager.getSite();
		site.getSetting(2).setProperty("alias", "radio");
		assertEquals("radio", site.getSetting(2).getProperty("alias"));
		site.findItemAt(11).setLevel(4);
		// The level set through setLevel is read back through getMode.
		assertEquals(4, site.findItemAt(11).getMode());
		CellConfiguration group = site.getGroupAt(1);
		// putAll with a "name" key sets what getGroupName returns.
		group.putAll(values("name", "North"));
		assertEquals("North", group.getGroupName());
		((Unit) site.getSetting(1)).setRatType(RatType.LTE);
		assertEquals(RatType.LTE, ((Unit) site.getSetting(1)).getRatType());
	}

	@Test
	public void cellStateIsAppliedAndReverted() throws Exception {
		SiteController manager = build(CoreAssetFactory.createConfigurationManager(connection, null));
		listener.next();
		Cell cell = (Cell) manager.getSite().findItemAt(11);
		// The cell's timeout is cut to 200 ms so the unanswered request at the end fails quickly.
		cell.timeout = 200;
		Calls states = new Calls();
		cell.applyState(states.of(ConfigurationRequestListener.class), 4);
		assertEquals(Arrays.asList("onConfirmed()", "onSuccess()"), states.until("onSuccess"));
		assertEquals(4, cell.getCount());
		// Cell 11 is the first entry of the BTS's cells list, and the new state is stored there as
		// text.
		assertEquals("4", bts.state("configuration.cells", new ArrayList<Map<String, String>>()).get(0).get("state"));
		cell.revertState(states.of(ConfigurationRequestListener.class), 4);
		assertEquals(Arrays.asList("onConfirmed()", "onSuccess()"), states.until("onSuccess"));
		// After the revert the cell reports -1.
		assertEquals(-1, cell.getCount());
		// With no cell entries left, the next apply is confirmed and then fails with 37.
		bts.state("configuration.cells", new ArrayList<Map<String, String>>()).clear();
		cell.applyState(states.of(ConfigurationRequestListener.class), 4);
		assertEquals(Arrays.asList("onConfirmed()", "onError(37)"), states.until("onError"));
		// For cell states, an ErrorResponse and a RejectMessage arrive as onRejected with 27 and
		// 68, while no reply arrives as onError(87).
		bts.script(CoreAssetRequestMessage.class, new ErrorResponse(1, false, 27, "error"));
		cell.applyState(states.of(ConfigurationRequestListener.class), 4);
		assertEquals("onRejected(27)", states.next());
		bts.script(CoreAssetRequestMessage.class, new RejectMessage(1));
		cell.applyState(states.of(ConfigurationRequestListener.class), 4);
		assertEquals("onRejected(68)", states.next());
		bts.script(CoreAssetRequestMessage.class, null);
		cell.applyState(states.of(ConfigurationRequestListener.class), 4);
		assertEquals("onError(87)", states.next());
		// The failed applies left the count at -1, where the revert put it.
		assertEquals(-1, cell.getCount());
	}

	@Test
	public void cellGroupIsWrittenToAndRemovedFromTheBts() throws Exception {
		SiteController manager = build(CoreAssetFactory.createConfigurationManager(connection, null));
		listener.next();
		CellConfiguration group = manager.getSite().getGroupAt(1);
		group.setGroupName("North");
		// Cell 11 is removed from the group locally before the write, so only cell 12 reaches the
		// BTS.
		group.removeItem(manager.getSite().findItemAt(11));
		Calls writes = new Calls();
		group.addRecord(writes.of(ConfigurationRequestListener.class));
		assertEquals(Arrays.asList("onConfirmed()", "onSuccess()"), writes.until("onSuccess"));
		// This same list object is checked again after the removal, so the test relies on the BTS
		// changing it in place.
		List<Map<String, String>> groups = bts.state("configuration.groups", new ArrayList<Map<String, String>>());
		// The write sends the whole group: its id, the new name, and the cells that remain.
		assertEquals(Arrays.asList(values("id", "1", "name", "North", "cells", "12")), groups);
		group.removeRecord(writes.of(ConfigurationRequestListener.class));
		assertEquals(Arrays.asList("onConfirmed()", "onSuccess()"), writes.until("onSuccess"));
		assertTrue(groups.isEmpty());
		group.removeRecord(writes.of(ConfigurationRequestListener.class));
		// Removing a group the BTS no longer holds is confirmed and then fails with 37.
		assertEquals(Arrays.asList("onConfirmed()", "onError(37)"), writes.until("onError"));
	}

	/**
	 * Collects getLabel of each unit in list order, so orders can be compared.
	 */
	private static List<String> labels(List<CoreAssetConfig> units) {
		List<String> labels = new ArrayList<String>();
		for (CoreAssetConfig unit : units) {
			labels.add(unit.getLabel());
		}
		return labels;
	}

	/**
	 * A LinkedHashMap keeps the pairs in the order they were given.
	 */
	private static Map<String, String> values(String... keysAndValues) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return values;
	}
}
