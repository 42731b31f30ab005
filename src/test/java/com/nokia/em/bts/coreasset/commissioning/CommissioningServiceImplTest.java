/*
 * Drives the commissioning service against a BTS reached through CoreAssetFactory's default
 * connection, and checks the listener and transfer-context calls it makes, in order. Each listener
 * is a Calls proxy, so a test starts a service call and then reads the recorded calls as
 * "name(args)" strings, waiting up to 5 s for each one. Replies scripted on the BTS for a message
 * class push the service into each failure, and setSnapshot switches it into snapshot mode. Static
 * settings that a test changes are reset afterwards so the next test starts from the defaults.
 */
package com.nokia.em.bts.coreasset.commissioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.configuration.Calls;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.StandInBts;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.CreateScenarioRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

public class CommissioningServiceImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BtsConnection connection;
	private StandInBts bts;
	private CommissioningService service;
	private final Calls listener = new Calls();
	/**
	 * Records the FileTransferContext calls apart from the listener calls, so their order can be
	 * checked on its own.
	 */
	private final Calls context = new Calls();

	@Before
	public void connect() throws Exception {
		// Points the coreasset.bts.root property at a new folder of this test's TemporaryFolder
		// before the connection is built, and the rule deletes that folder after the test.
		System.setProperty("coreasset.bts.root", folder.newFolder("bts").getPath());
		connection = CoreAssetFactory.createDefaultConnection();
		// The cast gives the test the BTS behind the connection, so it can script replies and read
		// state.
		bts = ((BTSConnectionImpl) connection).getBts();
		service = CoreAssetFactory.createCommissioning(connection);
	}

	@After
	public void leaveSnapshotMode() {
		CoreAssetFactory.setSnapshot(null);
		CommissioningServiceImpl.CONNECTION_TIMEOUT_MS = 60000;
	}

	private File commissioningFile(String name, String text) throws Exception {
		// Each call makes a fresh folder, so two files of the same name, such as plan.xml, never
		// overwrite each other.
		File file = new File(folder.newFolder(), name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private List<String> received() {
		List<String> names = new ArrayList<String>();
		// Index 0 is the first call this listener ever recorded, so after several loads this still
		// reads the argument of the first onResultsReceived, a list of FileTransferRequest.
		for (Object request : (List<?>) listener.arguments(0)[0]) {
			names.add(((FileTransferRequest) request).getFileName());
		}
		return names;
	}

	@Test
	public void loadsTheCommissioningFilesOfTheBts() throws Exception {
		File files = new File(StandInBts.root(), "commissioning");
		files.mkdirs();
		// site-b.xml is written before site-a.xml, yet the assertion below expects site-a.xml
		// first.
		Files.write(new File(files, "site-b.xml").toPath(), "<b/>".getBytes("UTF-8"));
		Files.write(new File(files, "site-a.xml").toPath(), "<a/>".getBytes("UTF-8"));
		bts.state("configuration.btsId", 17);
		service.loadScenarios(listener.of(CommissioningListener.class));
		assertTrue(listener.next().startsWith("onResultsReceived"));
		assertEquals(Arrays.asList("site-a.xml", "site-b.xml"), received());
		// getResult reports the first name of that list.
		assertEquals("site-a.xml", service.getResult().getFileName());
		assertEquals(17, connection.getBTSId());
		new File(files, "site-a.xml").delete();
		new File(files, "site-b.xml").delete();
		service.loadScenarios(listener.of(CommissioningListener.class));
		// With the folder emptied, the listener's argument prints as null rather than as an empty
		// list, and the result has no file name.
		assertEquals("onResultsReceived(null)", listener.next());
		assertNull(service.getResult().getFileName());
	}

	@Test
	public void loadingFailsOnErrorRejectAndInSnapshotMode() throws Exception {
		// Each script sets the BTS's reply to the next CreateScenarioRequest; the expected codes
		// show the mapping: an ErrorResponse with code 0 becomes 117, a RejectMessage becomes 28,
		// and an ErrorResponse with code 29 passes 29 through.
		bts.script(CreateScenarioRequest.class, new ErrorResponse(1, false, 0, "error"));
		service.loadScenarios(listener.of(CommissioningListener.class));
		assertEquals("onFailed(117)", listener.next());
		bts.script(CreateScenarioRequest.class, new RejectMessage(1));
		service.loadScenarios(listener.of(CommissioningListener.class));
		assertEquals("onFailed(28)", listener.next());
		bts.script(CreateScenarioRequest.class, new ErrorResponse(1, true, 29, "busy"));
		service.loadScenarios(listener.of(CommissioningListener.class));
		assertEquals("onFailed(29)", listener.next());
		// Two replies to one request: the error with these flags does not end the load, and the
		// ScenarioResponse after it lets the load succeed with no files.
		bts.script(CreateScenarioRequest.class, Arrays.asList(new ErrorResponse(1, true, 29, "busy").setFlags(true, false, false),
				new ScenarioResponse(1, 3, Collections.<FileTransferRequest>emptyList(), true, 0)));
		service.loadScenarios(listener.of(CommissioningListener.class));
		assertEquals("onResultsReceived(null)", listener.next());
		// In snapshot mode the load fails with 85 even though no reply is scripted.
		CoreAssetFactory.setSnapshot(new Snapshot(folder.getRoot()));
		service.loadScenarios(listener.of(CommissioningListener.class));
		assertEquals("onFailed(85)", listener.next());
	}

	@Test
	public void commissioningFileTravelsToTheBts() throws Exception {
		File file = commissioningFile("plan.xml", "<commissioning/>");
		// The expected sequence shows two steps, 300 then 301, with progress at 50 and then 100
		// before onFinished.
		service.startCommissioning(listener.of(CommissioningListener.class), context.of(FileTransferContext.class), file);
		assertEquals(Arrays.asList("onStarted()", "onStepStarted(300)", "onStepStarted(301)", "onProgress(50)",
				"onProgress(100)", "onFinished()"), listener.until("onFinished"));
		// The context reports the transfer as succeeded with the local file's absolute path, and
		// getResult returns that same path.
		assertEquals(Arrays.asList("transferStarted()", "transferSucceeded(" + file.getAbsolutePath() + ")"), context.until("transferSucceeded"));
		// The file's bytes arrive under commissioning/ in the BTS root, with the local file name.
		assertEquals("<commissioning/>", new String(Files.readAllBytes(new File(StandInBts.root(), "commissioning/plan.xml").toPath()), "UTF-8"));
		assertEquals(file.getAbsolutePath(), service.getResult().getFileName());
		// This form of the call takes a prepared FileTransferRequest whose path points at a local
		// file, and no context.
		FileTransferRequest request = new FileTransferRequest("other.xml", connection.getLocalIPAddress(), "", new char[0]);
		request.setPath(commissioningFile("other.xml", "<other/>").getPath());
		service.startCommissioning(listener.of(CommissioningListener.class), null, request, false);
		// Waiting for onFinished ensures the transfer is over before getResult and the BTS state
		// are read.
		listener.until("onFinished");
		assertSame(request, service.getResult());
		// The BTS keeps one entry per commissioned file, in order, and the entry sent through the
		// request form ends with " with BTS data".
		assertEquals(Arrays.asList("plan.xml", "other.xml with BTS data"), bts.state("configuration.commissioned", null));
	}

	@Test
	public void missingCommissioningFileFails() throws Exception {
		File missing = new File(folder.getRoot(), "missing.xml");
		// The file is never created, so the failure follows step 300 and step 301 never starts.
		service.startCommissioning(listener.of(CommissioningListener.class), context.of(FileTransferContext.class), missing, true);
		assertEquals(Arrays.asList("onStarted()", "onStepStarted(300)", "onFailed(37)"), listener.until("onFailed"));
		// Index 1 is the failure itself: until stops at the first transferFailed, and only
		// transferStarted comes before it.
		assertTrue(context.until("transferFailed").get(1).startsWith("transferFailed(37, no such file"));
		assertFalse(new File(StandInBts.root(), "commissioning/missing.xml").exists());
	}

	@Test
	public void commissioningFailsOnErrorRejectTimeOutAndInSnapshotMode() throws Exception {
		File file = commissioningFile("plan.xml", "<commissioning/>");
		// At 200 ms the unanswered request of the third round times out quickly instead of after
		// 60 s.
		CommissioningServiceImpl.CONNECTION_TIMEOUT_MS = 200;
		// The five replies are used in order, one for each startCommissioning in the loop below; a
		// RejectMessage gives 68 here, not the 28 it gives when loading, and no reply gives 30.
		bts.script(FileTransferMessage.class, new ErrorResponse(1, false, 0, "error"));
		bts.script(FileTransferMessage.class, new RejectMessage(1));
		bts.script(FileTransferMessage.class, null);
		bts.script(FileTransferMessage.class, new ScenarioResponse(1, 1, null, true, 0));
		bts.script(FileTransferMessage.class, new ErrorResponse(1, false, 27, "refused"));
		for (String failure : new String[] { "onFailed(117)", "onFailed(68)", "onFailed(30)", "onFailed(28)", "onFailed(27)" }) {
			service.startCommissioning(listener.of(CommissioningListener.class), null, file);
			// Index 2 is used because onStarted and onStepStarted(300) come first, so the failure
			// is the third call.
			assertEquals(failure, listener.until("onFailed").get(2));
		}
		CoreAssetFactory.setSnapshot(new Snapshot(folder.getRoot()));
		service.startCommissioning(listener.of(CommissioningListener.class), null, file);
		// In snapshot mode the failure is the very first call, with no onStarted before it.
		assertEquals("onFailed(85)", listener.next());
		// None of the failed runs left plan.xml on the BTS.
		assertFalse(new File(StandInBts.root(), "commissioning/plan.xml").exists());
	}
}
