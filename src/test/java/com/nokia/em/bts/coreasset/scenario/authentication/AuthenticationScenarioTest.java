/*
 * Checks the outcomes of the authentication scenario. Each case scripts the BTS reply to
 * AuthenticationRequest and reads the single callback the run pushes onto a blocking queue. run
 * starts a scenario and waits up to five seconds for its event, so one test can chain several
 * runs. This works only as long as each run yields exactly one event; an extra event would be read
 * by the next case.
 */
package com.nokia.em.bts.coreasset.scenario.authentication;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.ScenarioBuilder;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.snapshot.Snapshot;

public class AuthenticationScenarioTest {

	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private BtsConnection connection;

	private final AuthenticationCredentials credentials = new AuthenticationCredentials() {
		public void authenticated(String login) {
			events.add("authenticated " + login);
		}

		public void authenticationFailed(int code) {
			events.add("failed " + code);
		}
	};

	@Before
	public void connect() {
		connection = CoreAssetFactory.createDefaultConnection();
	}

	private ScenarioBuilder scenarios() {
		return CoreAssetFactory.getScenario(connection);
	}

	private String run(Scenario scenario) throws InterruptedException {
		scenario.start();
		return events.poll(5, TimeUnit.SECONDS);
	}

	/**
	 * Sets what the BTS answers to the next AuthenticationRequest; null is used to script silence.
	 */
	private void script(Object reply) {
		((BTSConnectionImpl) connection).getBts().script(AuthenticationRequest.class, reply);
	}

	@Test
	public void theBtsAcceptsTheLogin() throws Exception {
		assertEquals("authenticated operator", run(scenarios().createAuthentication(credentials, "operator", "s3cret")));
	}

	@Test
	public void refusalRejectSilenceStopAndSnapshotModeAreReported() throws Exception {
		// With no script set yet, an empty password is expected to be refused with 401.
		assertEquals("failed 401", run(scenarios().createAuthentication(credentials, "operator", "")));

		script(new RejectMessage(0));
		assertEquals("failed 68", run(scenarios().createAuthentication(credentials, "operator", "s3cret")));

		script(null);
		AuthenticationScenario silent = (AuthenticationScenario) scenarios().createAuthentication(credentials, "operator", "s3cret");
		// timeout is reachable from this package; cutting it to 100 ms lets the silent case end
		// with 28 well inside the five-second poll.
		silent.timeout = 100L;
		assertEquals("failed 28", run(silent));

		// Silence again keeps the scenario waiting, so stop finds it running and 37 is reported.
		// start and stop are called directly because run would block in poll before stop could be
		// called.
		script(null);
		Scenario stopped = scenarios().createAuthentication(credentials, "operator", "s3cret");
		stopped.start();
		stopped.stop();
		assertEquals("failed 37", events.poll(5, TimeUnit.SECONDS));

		// The snapshot is global factory state, so the finally block clears it even when the 85
		// assertion fails.
		CoreAssetFactory.setSnapshot(new Snapshot(new File(System.getProperty("java.io.tmpdir"))));
		try {
			assertEquals("failed 85", run(scenarios().createAuthentication(credentials, "operator", "s3cret")));
		} finally {
			CoreAssetFactory.setSnapshot(null);
		}
	}
}
