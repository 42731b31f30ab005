/*
 * Base class for tests of file operations, software and licences. Before each test it makes bts
 * and host folders under a JUnit temporary folder, points the system property coreasset.bts.root
 * at the bts folder, and then opens the default connection and its scenario factory. Calls
 * implements every listener interface those scenarios use. Each call becomes one line of text in a
 * blocking queue, so a test can start a scenario and then await its callbacks in order from its
 * own thread. After each test the property is cleared.
 */
package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationReportListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationStatusListener;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceBatch;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ProgressListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareEventListener;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.StandInBts;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;

/**
 * For the tests of file operations, software and licences: a started connection with the project's parser, a
 * fresh BTS file system and host folder per test, and a listener of every kind that records each call in order.
 */
public abstract class FileAreaFixture {

	@Rule
	public TemporaryFolder folders = new TemporaryFolder();

	/**
	 * Subclasses read these fields. All of them are set again in connect before each test.
	 */
	protected BtsConnection connection;
	protected ScenarioBuilder factory;
	protected File bts;
	protected File host;
	protected final Calls calls = new Calls();

	@Before
	public void connect() throws IOException {
		// The folders are made before the property is set, so the path it holds already exists.
		bts = folders.newFolder("bts");
		host = folders.newFolder("host");
		// The root is set before createDefaultConnection is called, so it is already in place
		// while the connection is built.
		System.setProperty("coreasset.bts.root", bts.getPath());
		connection = CoreAssetFactory.createDefaultConnection();
		factory = CoreAssetFactory.getScenario(connection);
	}

	@After
	public void restoreRoot() {
		// System properties are shared by the whole JVM. Clearing the root keeps a later test from
		// inheriting this test's deleted temporary folder.
		System.clearProperty("coreasset.bts.root");
	}

	protected StandInBts standIn() {
		// Works only while createDefaultConnection returns a BTSConnectionImpl. Otherwise the cast
		// throws ClassCastException.
		return ((BTSConnectionImpl) connection).getBts();
	}

	protected static File write(File folder, String name, String text) throws IOException {
		File file = new File(folder, name);
		// mkdirs lets the name hold subfolders, so write(bts, "a/b.txt", text) also creates bts/a.
		file.getParentFile().mkdirs();
		// Files.write creates the file or truncates an existing one, and the text is always stored
		// as UTF-8.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	protected static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Records every listener call as "name arg arg"; next() waits for the following one. */
	public static class Calls implements FileOperationCallback, FileOperationStatusListener, FileOperationListener,
			FileOperationReportListener, LicenceListener, SoftwareEventListener, ProgressListener, FileTransferContext {

		/**
		 * A thread-safe queue, because listener calls and the test's polling need not happen on
		 * the same thread.
		 */
		private final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();

		private void add(Object... parts) {
			StringBuilder text = new StringBuilder();
			for (Object part : parts) {
				// Parts are joined by single blanks with none before the first. For example,
				// add("onTransfer", "a", "b", 3) records "onTransfer a b 3", and a null part is
				// written as null.
				text.append(text.length() == 0 ? "" : " ").append(part);
			}
			queue.add(text.toString());
		}

		public String next() throws InterruptedException {
			// Waits up to 5 seconds. On a timeout it returns "(none)" rather than null, so a
			// failed assertEquals shows that string beside the expected call.
			String call = queue.poll(5, TimeUnit.SECONDS);
			return call == null ? "(none)" : call;
		}

		public void expect(String... expected) throws InterruptedException {
			for (String call : expected) {
				// Each expected line gets its own 5-second wait, so a list of n lines can take up
				// to 5n seconds before failing.
				assertEquals(call, next());
			}
		}

		/** Nothing more arrives within ms. */
		public void expectNoMore(long ms) throws InterruptedException {
			String call = queue.poll(ms, TimeUnit.MILLISECONDS);
			// A call that does arrive is taken from the queue and shown as the actual value of the
			// failed assertion.
			assertEquals("(none)", call == null ? "(none)" : call);
		}

		public void onResult(int code, String text) { add("onResult", code, text); }
		public void onDetailedResult(int part1, int part2, String part3) { add("onDetailedResult", part1, part2, part3); }
		public void onName(String s) { add("onName", s); }
		public void onFailure(String s) { add("onFailure", s); }
		public void onNamedPair(String s, String s1) { add("onNamedPair", s, s1); }
		public void onTransfer(String s, String s1, int i) { add("onTransfer", s, s1, i); }
		public void onCode(int i) { add("onCode", i); }
		public void onDone() { add("onDone"); }
		public void onStatus(int status) { add("onStatus", status); }
		public void onFinished() { add("onFinished"); }
		public void onReport(int status, int minor, String text) { add("onReport", status, minor, text); }
		public void onNamedReport(String id, int cause, String text) { add("onNamedReport", id, cause, text); }
		public void notifyLoading(String name) { add("notifyLoading", name); }
		public void notifyProgress(String name, int code) { add("notifyProgress", name, code); }
		public void notifyFailed(String name) { add("notifyFailed", name); }
		public void notifyDone(String name) { add("notifyDone", name); }
		public void notifyCancelled(String name) { add("notifyCancelled", name); }
		public void notifyCode(int code) { add("notifyCode", code); }
		public void notifyStatus(String name, int code) { add("notifyStatus", name, code); }
		/**
		 * Records each batch as its serial and the identifier of its first item, joined by commas.
		 * For example, two batches give "notifyLicences S1/L1,S2/L2". Every batch must hold at
		 * least one item for getItem(0). An empty array records "notifyLicences " with a trailing
		 * blank, because the empty builder is still appended after the separator.
		 */
		public void notifyLicences(LicenceBatch[] batches) {
			StringBuilder text = new StringBuilder();
			for (LicenceBatch batch : batches) {
				text.append(text.length() == 0 ? "" : ",").append(batch.getInfo().getSerial()).append('/')
						.append(batch.getItem(0).getIdentifier());
			}
			add("notifyLicences", text);
		}
		public void onStart() { add("onStart"); }
		public void onStep(int step) { add("onStep", step); }
		public void onError(int step) { add("onError", step); }
		public void onComplete(int step, String version) { add("onComplete", step, version); }
		public void onProgress(int percents) { add("onProgress", percents); }
		public void handleResult(int state) { add("handleResult", state); }
		public void transferStarted() { add("transferStarted"); }
		/**
		 * Only the file's name is kept, so expectations don't depend on the temporary folder's
		 * path.
		 */
		public void transferSucceeded(String file) { add("transferSucceeded", new File(file).getName()); }
		public void transferFailed(int code, String text) { add("transferFailed", code, text); }
		public void transferCancelled() { add("transferCancelled"); }
		public void cancelFailed(int code) { add("cancelFailed", code); }
		public void updateProgress(float progress) { add("updateProgress", progress); }
		public void fileSetTransferFailed(int code) { add("fileSetTransferFailed", code); }
		public void requestRejected(int code) { add("requestRejected", code); }
		/**
		 * Unlike transferSucceeded, these keep the file string exactly as the caller passed it.
		 */
		public void fileTransferSucceeded(String file) { add("fileTransferSucceeded", file); }
		public void fileTransferFailed(String file) { add("fileTransferFailed", file); }
	}
}
