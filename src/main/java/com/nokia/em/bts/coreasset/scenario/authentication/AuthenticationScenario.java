package com.nokia.em.bts.coreasset.scenario.authentication;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Logs in to the BTS with a user name and a password and reports the answer to
 * the {@link AuthenticationCredentials}.
 */
public class AuthenticationScenario implements Scenario {

	private Logger logger = Logger.getLogger(getClass());
	private BtsConnection connection;
	private AuthenticationCredentials credentials;
	private String login;
	private String password;
	/** Time to wait for the reply, in milliseconds. */
	long timeout = 60000L;
	private int scenarioId;
	private boolean running;
	private boolean cancelled;

	public AuthenticationScenario(BtsConnection connection, AuthenticationCredentials credentials, String login,
			String password) {
		this.connection = connection;
		this.credentials = credentials;
		this.login = login;
		this.password = password;
	}

	@Override
	public synchronized void start() {
		if (running) {
			throw new IllegalStateException();
		}
		running = true;
		cancelled = false;
		new AuthenticationTask().start();
	}

	@Override
	public synchronized boolean stop() {
		cancelled = true;
		if (running) {
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	Object execute() {
		boolean done = false;
		if (CoreAssetFactory.isSnapshotMode()) {
			credentials.authenticationFailed(85);
			finish();
			return done;
		}
		int id = open();
		if (id < 0) {
			credentials.authenticationFailed(37);
			finish();
			return done;
		}
		connection.sendToBTS(new AuthenticationRequest(id, login, password.toCharArray()));
		BtsMessage reply = connection.receiveFromBTS(id, timeout);
		if (isCancelled()) {
			credentials.authenticationFailed(37);
		} else if (reply != null && reply.isError()) {
			logger.error("login refused");
			credentials.authenticationFailed(117);
		} else if (reply instanceof ErrorResponse) {
			credentials.authenticated(login);
			done = true;
		} else if (reply instanceof RejectMessage) {
			credentials.authenticationFailed(68);
		} else {
			logger.error("no login reply: " + reply);
			credentials.authenticationFailed(28);
		}
		connection.deleteScenario(id);
		finish();
		return done;
	}

	private synchronized int open() {
		if (cancelled) {
			return -1;
		}
		scenarioId = connection.createScenario();
		return scenarioId;
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}

	private synchronized void finish() {
		running = false;
	}

	private class AuthenticationTask extends BackgroundTask {
		@Override
		protected Object execute() {
			return AuthenticationScenario.this.execute();
		}
	}
}
