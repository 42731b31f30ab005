/*
 * Sends a small antenna file from a temporary folder through the antenna file scenario. The test
 * checks the transfer callbacks in order: start, progress 50 then 100, and success.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;

public class AntennaFileScenarioTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	/**
	 * Each callback adds one line to events, and transferFailed keeps only its code.
	 */
	private final FileTransferContext context = new FileTransferContext() {
		public void transferStarted() {
			events.add("started");
		}

		public void updateProgress(float progress) {
			events.add("progress " + progress);
		}

		public void transferSucceeded(String file) {
			// Only the file's name is recorded, so the expectation doesn't depend on the temporary
			// folder's path.
			events.add("sent " + new File(file).getName());
		}

		public void transferFailed(int errorCode, String description) {
			events.add("failed " + errorCode);
		}
	};

	@Test
	public void theAntennaFileIsSentToTheBts() throws Exception {
		File source = folder.newFile("antenna-unit2.xml");
		Files.write(source.toPath(), "<antenna unit=\"2\"><tilt>3.5</tilt></antenna>".getBytes("UTF-8"));
		BtsConnection connection = CoreAssetFactory.createDefaultConnection();

		CoreAssetFactory.getScenario(connection).createAntennaFile(context, source).start();
		assertEquals("started", events.poll(5, TimeUnit.SECONDS));
		// Exactly two progress steps are expected, each reported as a float percentage.
		assertEquals("progress 50.0", events.poll(5, TimeUnit.SECONDS));
		assertEquals("progress 100.0", events.poll(5, TimeUnit.SECONDS));
		assertEquals("sent antenna-unit2.xml", events.poll(5, TimeUnit.SECONDS));
	}
}
