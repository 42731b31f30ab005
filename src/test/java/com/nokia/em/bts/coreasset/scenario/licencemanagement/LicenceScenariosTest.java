/*
 * Tests the licence scenarios of the factory on a scripted BTS whose file area is the bts folder,
 * with a host folder for files to send. Licence text is stored as numbered licenceN.lic files, a
 * transferred file keeps its own name, and the reading scenarios list name/id pairs from the kept
 * files. Each test scripts errors, rejects or snapshots on the request classes and checks the
 * callback texts recorded in calls. Tests that set continueOnError or a snapshot undo it in
 * finally.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.StartMessage;
import com.nokia.em.bts.coreasset.scenario.FileAreaFixture;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferSession;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;

/**
 * The licence jobs of ScenarioFactory, each scenario built as the factory builds it, on the stand-in BTS.
 */
public class LicenceScenariosTest extends FileAreaFixture {

	/** A licence element whose period ends the given days from now. */
	private static String licence(String id, String name, int days) {
		// Both dates are formatted to the second: start is now and end is now plus the given days,
		// so 30 days adds 2592000000 ms. The long literal keeps the product from overflowing int,
		// which would happen past 24 days.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// Only the period id, the name and the end vary between licences; the details id, status,
		// limit and maximum are fixed.
		return "<licence><period><id>" + id + "</id><start>" + format.format(new Date()) + "</start><end>"
				+ format.format(new Date(System.currentTimeMillis() + days * 86400000L)) + "</end></period><details><id>7</id><name>"
				+ name + "</name><status>active</status><limit>4</limit><maximum>8</maximum></details></licence>";
	}

	@Test
	public void licenceTextIsKeptOnTheBts() throws Exception {
		String text = "<licences>" + licence("L1", "Carrier", 30) + "</licences>";
		// The first store writes licence0.lic and notifies done with the full text.
		factory.createLicence(calls, text).start();
		calls.expect("notifyDone " + text);
		assertEquals(text, read(new File(bts, "licence0.lic")));
		// Storing the same text again is answered with status 7. The next new text lands in
		// licence1.lic, so this repeat wrote no file.
		factory.createLicence(calls, text).start();
		calls.expect("notifyStatus " + text + " 7");
		// Text that is not licence XML is answered with 1.
		factory.createLicence(calls, "no licence").start();
		calls.expect("notifyStatus no licence 1");
		String other = "<licences>" + licence("L3", "Power", 30) + "</licences>";
		// A scenario from the default connection stores into the same BTS area, and its text takes
		// the next number.
		CoreAssetFactory.getScenario(CoreAssetFactory.createDefaultConnection()).createLicence(calls, other).start();
		calls.expect("notifyDone " + other);
		assertEquals(text + other, read(new File(bts, "licence0.lic")) + read(new File(bts, "licence1.lic")));
	}

	@Test
	public void licenceTextErrorAndReject() throws Exception {
		// An error on the StartMessage gives 117 in notifyStatus, and a reject gives 5.
		standIn().script(StartMessage.class, new ErrorResponse(0, false, 0, "busy"));
		factory.createLicence(calls, "text").start();
		calls.expect("notifyStatus text 117");
		standIn().script(StartMessage.class, new RejectMessage(0));
		factory.createLicence(calls, "text").start();
		calls.expect("notifyStatus text 5");
	}

	@Test
	public void transferredLicenceFileIsReadBackByName() throws Exception {
		File file = write(host, "site.lic", "<licences>" + licence("L1", "Carrier", 30) + licence("L2", "Power", 30) + "</licences>");
		factory.createLicenceTransfer(calls, file.getPath()).start();
		// Loading is followed by notifyCancelled even though the copy succeeded, as the content
		// check below shows.
		calls.expect("notifyLoading " + file.getPath(), "notifyCancelled " + file.getPath());
		assertEquals(read(file), read(new File(bts, "site.lic")));
		factory.createLicenceFromFile(calls, "site.lic").start();
		// Licences are listed as name/id in file order, separated by commas.
		calls.expect("notifyLicences Carrier/L1,Power/L2");
		factory.createLicenceFromFile(calls, "other.lic").start();
		// A name with no kept file is answered with 8.
		calls.expect("notifyCode 8");
	}

	@Test
	public void transferOfMissingFileErrorAndReject() throws Exception {
		String path = new File(host, "none.lic").getPath();
		// A missing host file ends in notifyFailed rather than a progress code.
		factory.createLicenceTransfer(calls, path).start();
		calls.expect("notifyFailed " + path);
		standIn().script(ScenarioRequest.class, new ErrorResponse(0, false, 0, "busy"));
		factory.createLicenceTransfer(calls, path).start();
		calls.expect("notifyProgress " + path + " 117");
		standIn().script(ScenarioRequest.class, new RejectMessage(0));
		factory.createLicenceTransfer(calls, path).start();
		calls.expect("notifyProgress " + path + " 5");
	}

	@Test
	public void aTransferThatEndsWithoutTheLicenceStopsItsFileServer() throws Exception {
		String path = write(host, "site.lic", "<licences>" + licence("L1", "Carrier", 30) + "</licences>").getPath();
		// One-element arrays let the lambda record the transfer user and return a reply that the
		// test swaps between runs.
		final String[] user = new String[1];
		final Object[] reply = new Object[1];
		standIn().row(ScenarioRequest.class, (bts, request) -> {
			user[0] = ((ScenarioRequest) request).getFileTransfer().getUser();
			return reply[0];
		});
		// An error with 89 is reported as a failure, not as the progress code the plain error
		// below gives.
		reply[0] = new ErrorResponse(0, false, 89, "no file");
		factory.createLicenceTransfer(calls, path).start();
		calls.expect("notifyFailed " + path);
		// After each ending, no file transfer session is left active for the recorded user.
		assertNull(FileTransferSession.active(user[0]));
		reply[0] = new ErrorResponse(0, false, 0, "busy");
		factory.createLicenceTransfer(calls, path).start();
		calls.expect("notifyProgress " + path + " 117");
		assertNull(FileTransferSession.active(user[0]));
		reply[0] = new RejectMessage(0);
		factory.createLicenceTransfer(calls, path).start();
		calls.expect("notifyProgress " + path + " 5");
		assertNull(FileTransferSession.active(user[0]));
	}

	@Test
	public void withContinueOnErrorAnAcceptedTransferIsNotAFailure() throws Exception {
		File file = write(host, "site.lic", "<licences>" + licence("L1", "Carrier", 30) + "</licences>");
		// A static flag shared by all transfers; finally restores it, so later tests see it unset.
		LicenceFetchScenario.continueOnError = true;
		try {
			factory.createLicenceTransfer(calls, file.getPath()).start();
			calls.expect("notifyLoading " + file.getPath());
			// With the flag set, the accepted transfer reports only loading: nothing more arrives
			// in 200 ms, yet the file is still copied.
			calls.expectNoMore(200L);
		} finally {
			LicenceFetchScenario.continueOnError = false;
		}
		assertEquals(read(file), read(new File(bts, "site.lic")));
	}

	@Test
	public void timedAndDefaultLicencesComeFromTheKeptFiles() throws Exception {
		// With no kept files the default reading is answered with 2.
		factory.createDefaultLicence(calls).start();
		calls.expect("notifyCode 2");
		write(bts, "a.lic", "<licences>" + licence("L1", "Carrier", 10) + "</licences>");
		write(bts, "b.lic", "<licences>" + licence("L2", "Power", 400) + "</licences>");
		// The timed reading with 30 lists only the 400-day licence, while the default reading
		// below lists both kept files.
		factory.createTimedLicence(calls, 30L).start();
		calls.expect("notifyLicences Power/L2");
		factory.createDefaultLicence(calls).start();
		calls.expect("notifyLicences Carrier/L1,Power/L2");
	}

	@Test
	public void aSnapshotKeepsTheFetchedLicencesForSnapshotMode() throws Exception {
		write(bts, "a.lic", "<licences>" + licence("L1", "Carrier", 10) + licence("L2", "Power", 400) + "</licences>");
		factory.createTimedLicence(calls, 30L).start();
		calls.expect("notifyLicences Power/L2");
		File snapshot = folders.newFolder("snapshot");
		try {
			// The snapshot is taken after the timed reading. In snapshot mode the default reading
			// then returns what was fetched, Power/L2, instead of both licences in a.lic.
			assertTrue(MasterRuntimeFacade.takeSnapshot(snapshot, SnapshotLevel.AVAILABLE_DATA));
			CoreAssetFactory.setSnapshot(new Snapshot(snapshot));
			factory.createDefaultLicence(calls).start();
			calls.expect("notifyLicences Power/L2");
		} finally {
			// Done in finally, so it runs even when an expectation above fails.
			CoreAssetFactory.release();
		}
	}

	@Test
	public void readingErrorRejectAndStop() throws Exception {
		standIn().script(ScenarioRequestMessage.class, new ErrorResponse(0, false, 0, "busy"));
		factory.createDefaultLicence(calls).start();
		calls.expect("notifyCode 117");
		standIn().script(ScenarioRequestMessage.class, new RejectMessage(0));
		factory.createDefaultLicence(calls).start();
		calls.expect("notifyCode 5");
		// With null scripted, no callback arrives within 200 ms, and none arrives after stop
		// either.
		standIn().script(ScenarioRequestMessage.class, null);
		Scenario waiting = factory.createDefaultLicence(calls);
		waiting.start();
		calls.expectNoMore(200L);
		waiting.stop();
		calls.expectNoMore(200L);
	}

	@Test
	public void snapshotModeAsksNothing() throws Exception {
		// In snapshot mode the store and the transfer are both answered with 10; finally clears
		// the snapshot for the other tests.
		CoreAssetFactory.setSnapshot(new Snapshot(folders.newFolder("snapshot")));
		try {
			factory.createLicence(calls, "text").start();
			calls.expect("notifyStatus text 10");
			factory.createLicenceTransfer(calls, "site.lic").start();
			calls.expect("notifyProgress site.lic 10");
		} finally {
			CoreAssetFactory.setSnapshot(null);
		}
	}
}
