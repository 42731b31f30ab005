/*
 * Runs the file operation, status, status-file, list and transfer scenarios of FileAreaFixture's
 * factory against its BTS, and checks the calls recorded in calls as strings. Files written into
 * the bts folder are what the BTS holds, and files in the host folder are local. Scripting a
 * request class on standIn() with an ErrorResponse, a RejectMessage or null picks how the next run
 * ends. Several tests stop a scenario left waiting. One test puts the factory in snapshot mode and
 * clears it in a finally block.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.Adler32;

import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileOperationListRequest;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.message.FileOperationStatusRequest;
import com.nokia.em.bts.coreasset.scenario.FileAreaFixture;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.MasterRuntimeFacade;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileTransferMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;
import com.nokia.em.poseidon.services.snapshot.model.SnapshotLevel;

/**
 * The file operation jobs of ScenarioFactory, each scenario built as the factory builds it, on the stand-in BTS.
 */
public class FileOperationScenariosTest extends FileAreaFixture {

	/**
	 * Computes Adler-32 over the text's bytes in the platform default charset, the checksum the
	 * tests expect the status-file job to report for a file with that text.
	 */
	private static long adler32(String text) {
		Adler32 checksum = new Adler32();
		checksum.update(text.getBytes());
		return checksum.getValue();
	}

	@Test
	public void operationListsTheBtsFilesAndItsStatusIsKept() throws Exception {
		factory.createFileOperation(calls, 121, 0L).start();
		// With nothing in the bts folder, operation 121 reports 89.
		calls.expect("onDetailedResult 89 -1 ");
		write(bts, "b.txt", "beta");
		write(bts, "a.txt", "alpha");
		factory.createFileOperation(calls, 121, 0L).start();
		calls.expect("onResult -1 a.txt:b.txt");
		// Status for 121 returns the listing that the last run of 121 produced; 7 was never run
		// and gives 89.
		factory.createFileOperationStatus(calls, 121).start();
		calls.expect("onName a.txt:b.txt", "onDone");
		factory.createFileOperationStatus(calls, 7).start();
		calls.expect("onCode 89");
	}

	@Test
	public void operationErrorRejectAndTimeOut() throws Exception {
		standIn().script(FileOperationRequest.class, new ErrorResponse(0, false, 0, "busy"));
		factory.createFileOperation(calls, 121, 0L).start();
		calls.expect("onDetailedResult 117 94 ");
		standIn().script(FileOperationRequest.class, new RejectMessage(0));
		factory.createFileOperation(calls, 121, 0L).start();
		calls.expect("onDetailedResult 68 94 ");
		standIn().script(FileOperationRequest.class, null);
		// This overload takes a last value of 100. With null scripted the run ends with 28 and -1,
		// where error and reject gave 94.
		factory.createFileOperation(calls, 121, 0L, 100L).start();
		calls.expect("onDetailedResult 28 -1 ");
	}

	@Test
	public void statusFileChecksTheBtsFileAgainstTheLocalChecksum() throws Exception {
		write(bts, "a.bin", "alpha");
		write(bts, "b.bin", "beta");
		factory.createFileOperationStatusFile(calls, "a.bin", write(host, "a.bin", "alpha")).start();
		// Matching content gives the pair of name and checksum, then onDone; here the checksum is
		// Adler-32 of alpha.
		calls.expect("onNamedPair a.bin " + adler32("alpha"), "onDone");
		factory.createFileOperationStatusFile(calls, "b.bin", write(host, "b.bin", "gamma")).start();
		// On a mismatch the failure carries the checksum of the BTS copy, beta, not of the local
		// gamma.
		calls.expect("onFailure " + adler32("beta"));
		// c.bin is absent from the bts folder, so 89 comes back even though the local file exists.
		factory.createFileOperationStatusFile(calls, "c.bin", new File(host, "a.bin")).start();
		calls.expect("onCode 89");
		File missing = new File(host, "none.bin");
		factory.createFileOperationStatusFile(calls, "a.bin", missing).start();
		// A missing local file makes the failure carry its local path instead of a checksum.
		calls.expect("onFailure " + missing.getPath());
	}

	@Test
	public void statusErrorRejectAndStop() throws Exception {
		standIn().script(FileOperationStatusRequest.class, new ErrorResponse(0, false, 0, "busy"));
		factory.createFileOperationStatus(calls, 121).start();
		calls.expect("onCode 117");
		standIn().script(FileOperationStatusRequest.class, new RejectMessage(0));
		factory.createFileOperationStatus(calls, 121).start();
		calls.expect("onCode 68");
		standIn().script(FileOperationStatusRequest.class, null);
		Scenario waiting = factory.createFileOperationStatusFile(calls, "a.bin", null);
		waiting.start();
		// With null scripted and no local file the job stays silent; only stop ends it, with 28.
		calls.expectNoMore(200L);
		waiting.stop();
		calls.expect("onCode 28");
	}

	@Test
	public void listIsDoneWhenTheBtsHasEveryFile() throws Exception {
		write(bts, "a.txt", "alpha");
		write(bts, "b.txt", "beta");
		factory.createFileOperationList(calls, Arrays.asList("a.txt", "b.txt")).start();
		calls.expect("onFinished");
		// One absent name, c.txt, is enough for status 89 instead of onFinished.
		factory.createFileOperationList(calls, Arrays.asList("a.txt", "c.txt")).start();
		calls.expect("onStatus 89");
	}

	@Test
	public void listErrorRejectAndStop() throws Exception {
		standIn().script(FileOperationListRequest.class, new ErrorResponse(0, false, 0, "busy"));
		factory.createFileOperationList(calls, Arrays.asList("a.txt")).start();
		calls.expect("onStatus 117");
		standIn().script(FileOperationListRequest.class, new RejectMessage(0));
		factory.createFileOperationList(calls, Arrays.asList("a.txt")).start();
		calls.expect("onStatus 68");
		standIn().script(FileOperationListRequest.class, null);
		Scenario waiting = factory.createFileOperationList(calls, Arrays.asList("a.txt"));
		waiting.start();
		calls.expectNoMore(200L);
		waiting.stop();
		calls.expect("onStatus 28");
	}

	@Test
	public void transferPushesTheFileToTheBts() throws Exception {
		File file = write(host, "cfg.xml", "<cfg/>");
		factory.createFileTransfer(calls, 3, file.getPath()).start();
		// The report names the local path, the value 3 given at creation and the file name used on
		// the BTS, and the BTS copy matches.
		calls.expect("onNamedReport " + file.getPath() + " 3 cfg.xml");
		assertEquals("<cfg/>", read(new File(bts, "cfg.xml")));
		File missing = new File(host, "none.xml");
		factory.createFileTransfer(calls, 3, missing.getPath(), false).start();
		// The variant with false, given a missing local file, reports 30.
		calls.expect("onReport 30 -1 ");
	}

	@Test
	public void aTransferWithASnapshotCopyIsSavedInTheSnapshot() throws Exception {
		// Non-ASCII and CRLF bytes let the byte comparison catch any change made on the way into
		// the snapshot.
		File file = write(host, "cfg.bin", "<cfg>\u00e9\r\n</cfg>");
		factory.createFileTransfer(calls, 3, file.getPath(), true, "config", "/flash/cfg.bin", "site.bin").start();
		calls.expect("onNamedReport " + file.getPath() + " 3 cfg.bin");
		File snapshot = folders.newFolder("snapshot");
		try {
			assertTrue(MasterRuntimeFacade.takeSnapshot(snapshot, SnapshotLevel.AVAILABLE_DATA));
			// The copy lands under default, then the config group, then site.bin, the names given
			// at creation.
			assertArrayEquals(Files.readAllBytes(file.toPath()),
					Files.readAllBytes(new File(snapshot, "default/config/site.bin").toPath()));
		} finally {
			CoreAssetFactory.release();
		}
	}

	@Test
	public void transferErrorRejectAndTimeOut() throws Exception {
		String path = write(host, "cfg.xml", "<cfg/>").getPath();
		standIn().script(FileTransferMessage.class, new ErrorResponse(0, false, 0, "busy"));
		factory.createFileTransfer(calls, 3, path).start();
		calls.expect("onReport 117 94 ");
		standIn().script(FileTransferMessage.class, new RejectMessage(0));
		factory.createFileTransfer(calls, 3, path).start();
		// A reject gives -1 here, where the operation job gave 94 for the same reply.
		calls.expect("onReport 68 -1 ");
		standIn().script(FileTransferMessage.class, null);
		factory.createFileTransfer(calls, 3, path, true, null, null, null, 100L).start();
		calls.expect("onReport 28 -1 ");
	}

	@Test
	public void snapshotModeAsksNothing() throws Exception {
		CoreAssetFactory.setSnapshot(new Snapshot(folders.newFolder("snapshot")));
		try {
			// Each of the four jobs reports 85 while snapshot mode is on.
			factory.createFileOperation(calls, 121, 0L).start();
			calls.expect("onDetailedResult 85 -1 ");
			factory.createFileOperationStatus(calls, 121).start();
			calls.expect("onCode 85");
			factory.createFileOperationList(calls, Arrays.asList("a.txt")).start();
			calls.expect("onStatus 85");
			factory.createFileTransfer(calls, 3, "cfg.xml").start();
			calls.expect("onReport 85 -1 ");
		} finally {
			// setSnapshot is static, so without this reset the mode would outlast this test.
			CoreAssetFactory.setSnapshot(null);
		}
	}
}
