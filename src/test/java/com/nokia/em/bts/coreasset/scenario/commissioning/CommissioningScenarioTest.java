/*
 * Runs commissioning scenarios on a default connection to the StandInBts and checks the
 * CommissioningListener calls recorded by a Calls object. Each test gets a fresh bts root under
 * the temporary folder. Files placed in its commissioning folder, or a scripted ScenarioResponse,
 * decide which files are fetched. Scripted errors, rejects or snapshot mode give error codes. The
 * after-hook clears snapshot mode, which is set through a static call and would otherwise reach
 * later tests.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.configuration.Calls;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.StandInBts;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

public class CommissioningScenarioTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BtsConnection connection;
	private StandInBts bts;
	private final Calls listener = new Calls();

	@Before
	public void connect() throws Exception {
		// Set before the connection is made, so each test works in its own bts folder.
		System.setProperty("coreasset.bts.root", folder.newFolder("bts").getPath());
		connection = CoreAssetFactory.createDefaultConnection();
		bts = ((BTSConnectionImpl) connection).getBts();
	}

	@After
	public void leaveSnapshotMode() {
		CoreAssetFactory.setSnapshot(null);
	}

	private Scenario scenario() {
		// Builds a new scenario on each call, all reporting to the same listener, whose calls next
		// and until consume in order.
		return CoreAssetFactory.getScenario(connection).createCommissioning(listener.of(CommissioningListener.class));
	}

	@Test
	public void fetchesEachCommissioningFileOfTheBts() throws Exception {
		File files = new File(StandInBts.root(), "commissioning");
		files.mkdirs();
		Files.write(new File(files, "one.xml").toPath(), "<one/>".getBytes("UTF-8"));
		Files.write(new File(files, "two.xml").toPath(), "<two/>".getBytes("UTF-8"));
		bts.state("configuration.btsId", 9);
		scenario().start();
		assertEquals(Arrays.asList("onFileSucceeded(one.xml, one.xml)", "onFileSucceeded(two.xml, two.xml)", "onComplete()"),
				listener.until("onComplete"));
		// The run also stores the BTS id from the configuration.btsId state, and the first fetched
		// file becomes the default transfer source.
		assertEquals(9, connection.getBTSId());
		assertEquals("one.xml", ScenarioFactory.getDefaultTransferParams().getSource());
		new File(files, "one.xml").delete();
		new File(files, "two.xml").delete();
		scenario().start();
		assertEquals("onComplete()", listener.next());
		// With both files gone the run completes at once; stop on a scenario that was never
		// started returns true.
		assertTrue(scenario().stop());
	}

	@Test
	public void aFileThatCannotBeFetchedLeavesTheNextOneItsName() throws Exception {
		new File(StandInBts.root(), "commissioning").mkdirs();
		Files.write(new File(StandInBts.root(), "commissioning/delta.xml").toPath(), "<delta/>".getBytes("UTF-8"));
		FileTransferRequest ghost = new FileTransferRequest("ghost.xml", "", "", new char[0]);
		FileTransferRequest delta = new FileTransferRequest("delta.xml", "", "", new char[0]);
		ghost.setPath("commissioning/ghost.xml");
		delta.setPath("commissioning/delta.xml");
		// ghost.xml has no file under the bts root, so it fails, and delta.xml is still fetched
		// under its own name.
		bts.script(CreateScenarioRequest.class, new ScenarioResponse(1, 3, Arrays.asList(ghost, delta), true, 0));
		scenario().start();
		assertEquals(Arrays.asList("onFileFailed(ghost.xml)", "onFileSucceeded(delta.xml, delta.xml)", "onComplete()"),
				listener.until("onComplete"));
	}

	@Test
	public void errorsAreReported() throws Exception {
		bts.script(CreateScenarioRequest.class, new ErrorResponse(1, false, 0, "error"));
		bts.script(CreateScenarioRequest.class, new RejectMessage(1));
		bts.script(CreateScenarioRequest.class, new ErrorResponse(1, true, 29, "busy"));
		// The three scripts are used in order, one per start, giving 117, 28 and 29.
		for (String error : new String[] { "onErrorCode(117)", "onErrorCode(28)", "onErrorCode(29)" }) {
			scenario().start();
			assertEquals(error, listener.next());
		}
		// A list scripts both replies for one request. The flagged busy error does not end the
		// run, and the empty ScenarioResponse completes it.
		bts.script(CreateScenarioRequest.class, Arrays.asList(new ErrorResponse(1, true, 29, "busy").setFlags(false, true, false),
				new ScenarioResponse(1, 3, Collections.<FileTransferRequest>emptyList(), true, 0)));
		scenario().start();
		assertEquals("onComplete()", listener.next());
		CoreAssetFactory.setSnapshot(new Snapshot(folder.getRoot()));
		scenario().start();
		assertEquals("onErrorCode(85)", listener.next());
	}
}
