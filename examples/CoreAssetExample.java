/*
 * Sets up the host side and then drives the BTS only through CoreAssetFactory. It starts the
 * master RPC server, makes a temporary folder, points the coreasset.bts.root property at it and
 * writes two files into it. It then opens one BtsConnection and uses it for the configuration
 * manager and the scenario builder. The site model is built and printed, then a file listing, a
 * licence and a warm reset are started on background scenarios, and the antenna service is
 * queried. Callbacks count down the shared done latch, and main waits on it for up to 20 seconds
 * before shutting everything down.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.ascu.AntennaService;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationListenerAdapter;
import com.nokia.em.bts.coreasset.configuration.SiteController;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsErrorReporter;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.NoOpLicenceListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.rpc.MasterRpcServer;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;

/**
 * The README example: the host's part (the master's XML-RPC server stand-in, a folder as the BTS's file system),
 * then only CoreAssetFactory and what it returns: the site configuration, a file listing, a licence, a reset and
 * one antenna (ASCU) call.
 */
public class CoreAssetExample {

	/**
	 * Counted down by the file listing callbacks, the licence listener, Reporter.report and the
	 * antenna step in main. Each callback that fires counts it once.
	 */
	private static final CountDownLatch done = new CountDownLatch(4);

	public static void main(String[] args) throws Exception {
		// the host's part
		MasterRpcServer.start();
		File bts = Files.createTempDirectory("bts").toFile();
		// Set before any factory call, so whatever reads this property sees the temporary folder.
		System.setProperty("coreasset.bts.root", bts.getPath());
		write(new File(bts, "alarms.log"), "2026-12-10 fan alarm\n");
		write(new File(bts, "site.xml"), "<site/>\n");

		// Only the time-zone callback prints; the other two callbacks are left empty.
		TimeZoneListener timeZone = new TimeZoneListener() {
			public void a(long offset) {
			}

			public void c() {
			}

			public void a(TimeZone zone) {
				System.out.println("BTS time zone: " + zone.getID());
			}
		};
		BtsConnection connection = CoreAssetFactory.openConnection(timeZone, false);

		// the site configuration
		final SiteController manager = CoreAssetFactory.createConfigurationManager(connection, timeZone);
		// Bridges the background model build and main. Only onActivated counts it down, so a
		// failed build leaves it at one and the await below returns false after 10 seconds without
		// printing the site.
		final CountDownLatch built = new CountDownLatch(1);
		manager.buildHWModel(new ConfigurationListenerAdapter() {
			public void onActivated() {
				built.countDown();
			}
		});
		if (built.await(10, TimeUnit.SECONDS)) {
			BtsConfiguration site = manager.getSite();
			System.out.println("site: " + site.getBtsName() + ", version " + site.getVersion() + ", " + site.getCount() + " cells");
		}

		// The builder shares the connection with the configuration manager. Each scenario below is
		// started at once, and its callbacks arrive later on other threads.
		ScenarioBuilder scenarios = CoreAssetFactory.getScenario(connection);
		// a file listing of the BTS
		scenarios.createFileOperation(new FileOperationCallback() {
			public void onResult(int numericCode, String code) {
				System.out.println("BTS files: " + code);
				done.countDown();
			}

			// The failure path counts down too, so the final wait is not held up by a failed
			// listing.
			public void onDetailedResult(int part1, int part2, String part3) {
				System.out.println("file listing failed: " + part1);
				done.countDown();
			}
		}, 121, 0L).start();
		// a licence
		scenarios.createLicence(new NoOpLicenceListener() {
			public void notifyDone(String text) {
				System.out.println("licence installed");
				done.countDown();
			}

			public void notifyStatus(String text, int code) {
				System.out.println("licence status " + code);
				done.countDown();
			}
		}, "<licences><licence><period><id>L1</id></period><details><id>7</id><name>Carrier</name></details></licence></licences>").start();
		// a warm reset
		scenarios.createResetScenario(new Reporter(), Boolean.TRUE).start();

		// the antenna line service
		AntennaService ascu = CoreAssetFactory.createAscu();
		ascu.connect();
		// Polls at most 50 times at 100 ms, about 5 seconds in all. A negative count is taken here
		// as the service not being ready yet.
		for (int i = 0; i < 50 && ascu.getCount() < 0; i++) {
			Thread.sleep(100L);
		}
		System.out.println("antenna devices: " + ascu.getCount() + ", tilt of dev1: " + ascu.readGain("dev1"));
		// The antenna query runs synchronously on main, so its count-down comes straight after the
		// print.
		done.countDown();

		// The result of await is not checked, so shutdown goes ahead after 20 seconds even if some
		// callbacks never came.
		done.await(20, TimeUnit.SECONDS);
		MasterRpcServer.stop();
		CoreAssetFactory.release();
		// Ends the JVM even if scenario threads are still running.
		System.exit(0);
	}

	/**
	 * Overwrites the file with the text, using the platform's default charset.
	 */
	private static void write(File file, String text) throws IOException {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	/** Prints what the reset reports. */
	private static class Reporter implements BtsErrorReporter {
		public void fail(int code) {
			System.out.println("reset failed: " + code);
		}

		public void reportError(int code) {
			System.out.println("reset error: " + code);
		}

		public void reportStatus(int status) {
			System.out.println("reset status: " + status);
		}

		public void complete() {
			System.out.println("reset complete");
		}

		/**
		 * Only report counts down done. A reset that calls only the other methods leaves the final
		 * wait to run until its timeout.
		 */
		public void report(int code) {
			System.out.println("reset report: " + code);
			done.countDown();
		}

		public void reportFailure() {
			System.out.println("reset failure");
		}
	}
}
