package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.DownloadAbortRequest;
import com.nokia.em.bts.coreasset.message.DownloadRequest;
import com.nokia.em.bts.coreasset.message.SoftwareFileRequest;
import com.nokia.em.bts.coreasset.message.SoftwareEventRequest;
import com.nokia.em.bts.coreasset.scenario.FileAreaFixture;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

/**
 * The software jobs of ScenarioFactory, each scenario built as the factory builds it, on the stand-in BTS.
 */
public class SoftwareScenariosTest extends FileAreaFixture {

	@Test
	public void transferUploadsThePackageAndFollowsItsProgress() throws Exception {
		File file = write(host, "pkg-2.0.zip", "package");
		// The same recorder takes both callback roles. Progress reaches 50 and 100, then the
		// result and the outcome follow.
		factory.createSoftwareTransfer(calls, calls, file, true).start();
		calls.expect("transferStarted", "updateProgress 50.0", "updateProgress 100.0", "handleResult 3",
				"transferSucceeded pkg-2.0.zip");
		assertEquals("package", read(new File(bts, "software/pkg-2.0.zip")));
		// An empty package still goes through both progress steps but ends with result 4 and
		// failure 301.
		factory.createSoftwareTransfer(calls, calls, write(host, "empty.zip", ""), true).start();
		calls.expect("transferStarted", "updateProgress 50.0", "updateProgress 100.0", "handleResult 4",
				"transferFailed 301 empty.zip");
		// A package file that does not exist is rejected with 89.
		factory.createSoftwareTransfer(calls, new File(host, "none.zip"), true).start();
		calls.expect("requestRejected 89");
	}

	@Test
	public void transferRejectAndCancel() throws Exception {
		File file = write(host, "pkg-2.0.zip", "package");
		// A rejected download reports 28.
		standIn().script(DownloadRequest.class, new RejectMessage(0));
		factory.createSoftwareTransfer(calls, file, true).start();
		calls.expect("fileSetTransferFailed 28");
		// stop() on a transfer never started still asks the BTS to abort. An error to the abort
		// gives 302 and a reject gives 28.
		factory.createSoftwareTransfer(calls, file, true).stop();
		calls.expect("transferCancelled");
		standIn().script(DownloadAbortRequest.class, new ErrorResponse(0, false, 0, "busy"));
		factory.createSoftwareTransfer(calls, file, true).stop();
		calls.expect("cancelFailed 302");
		standIn().script(DownloadAbortRequest.class, new RejectMessage(0));
		factory.createSoftwareTransfer(calls, file, true).stop();
		calls.expect("cancelFailed 28");
	}

	@Test
	public void stopBeforeTheRequestDiscardsTheTransfer() throws Exception {
		write(host, "pkg-2.0.zip", "package");
		// getParent() blocks until this latch opens or 2 s pass.
		final CountDownLatch stopped = new CountDownLatch(1);
		// the transfer asks for the package's folder only once stop() has returned: it is stopped before its request
		File file = new File(host, "pkg-2.0.zip") {
			@Override
			public String getParent() {
				try {
					stopped.await(2, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return super.getParent();
			}
		};
		Scenario transfer = factory.createSoftwareTransfer(calls, file, true);
		transfer.start();
		assertTrue(transfer.stop());
		stopped.countDown();
		// stop() reports the cancel; the transfer's own thread discards the transfer a second later and reports it
		calls.expect("transferCancelled", "transferCancelled");
		calls.expectNoMore(200L);
		// The discarded transfer leaves no package on the BTS.
		assertFalse(new File(bts, "software/pkg-2.0.zip").exists());
	}

	@Test
	public void softwareScenarioFetchesTheNewestPackage() throws Exception {
		// b-2.0.zip is the newer of the two by both name and modification time.
		write(bts, "software/a-1.0.zip", "one").setLastModified(1000000L);
		write(bts, "software/b-2.0.zip", "two").setLastModified(2000000L);
		factory.createSoftwareScenario(calls).start();
		calls.expect("fileTransferSucceeded b-2.0.zip");
		// a newer package that cannot be read is reported failed once
		Files.createSymbolicLink(new File(bts, "software/c-3.0.zip").toPath(), new File("/proc/self/mem").toPath());
		factory.createSoftwareScenario(calls).start();
		calls.expect("fileTransferFailed c-3.0.zip");
		calls.expectNoMore(200L);
	}

	@Test
	public void statusWithoutSoftwareOrReplyFails() throws Exception {
		// With no package, and also on a reject, the failure carries an empty name.
		factory.createSoftwareStatus(calls).start();
		calls.expect("fileTransferFailed ");
		standIn().script(SoftwareFileRequest.class, new RejectMessage(0));
		factory.createSoftwareScenario(calls).start();
		calls.expect("fileTransferFailed ");
		// With no answer, nothing is reported; stop() returns true and still nothing follows.
		standIn().script(SoftwareFileRequest.class, null);
		Scenario waiting = factory.createSoftwareScenario(calls);
		waiting.start();
		calls.expectNoMore(200L);
		assertTrue(waiting.stop());
		calls.expectNoMore(200L);
	}

	@Test
	public void listenerFollowsTheActivationToTheVersion() throws Exception {
		write(bts, "software/a-1.0.zip", "one").setLastModified(1000000L);
		write(bts, "software/b-2.0.zip", "two").setLastModified(2000000L);
		factory.createSoftwareListener(calls).start();
		// The listener reports two steps and completes with the newer version, named without .zip.
		// An empty software folder gives onError 0.
		calls.expect("onStart", "onStep 1", "onStep 2", "onComplete 2 b-2.0");
		new File(bts, "software/a-1.0.zip").delete();
		new File(bts, "software/b-2.0.zip").delete();
		factory.createSoftwareListener(calls).start();
		calls.expect("onStart", "onError 0");
	}

	@Test
	public void listenerErrorRejectAndStop() throws Exception {
		// Error gives 117 and reject 68. Unlike the other waits, a stopped listener does report,
		// with onError 28.
		standIn().script(SoftwareEventRequest.class, new ErrorResponse(0, false, 0, "busy"));
		factory.createSoftwareListener(calls).start();
		calls.expect("onError 117");
		standIn().script(SoftwareEventRequest.class, new RejectMessage(0));
		factory.createSoftwareListener(calls).start();
		calls.expect("onError 68");
		standIn().script(SoftwareEventRequest.class, null);
		Scenario waiting = factory.createSoftwareListener(calls);
		waiting.start();
		calls.expectNoMore(200L);
		waiting.stop();
		calls.expect("onError 28");
	}

	@Test
	public void snapshotModeAsksNothing() throws Exception {
		// In snapshot mode both report 85 without asking the BTS.
		CoreAssetFactory.setSnapshot(new Snapshot(folders.newFolder("snapshot")));
		try {
			factory.createSoftwareTransfer(calls, new File(host, "pkg.zip"), true).start();
			calls.expect("fileSetTransferFailed 85");
			factory.createSoftwareListener(calls).start();
			calls.expect("onError 85");
		} finally {
			CoreAssetFactory.setSnapshot(null);
		}
	}
}
