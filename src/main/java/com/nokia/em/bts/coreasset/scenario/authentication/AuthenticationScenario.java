package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;

/**
 * Logs in to the BTS with a user name and a password and reports the answer to
 * the {@link AuthenticationCredentials}.
 */
public class AuthenticationScenario extends RequestScenario<ErrorResponse> {

	private AuthenticationCredentials credentials;
	private String login;
	private String password;
	/** Time to wait for the reply, in milliseconds. */
	long timeout = 60000L;

	public AuthenticationScenario(BtsConnection connection, AuthenticationCredentials credentials, String login,
			String password) {
		super(connection, ErrorResponse.class);
		this.credentials = credentials;
		this.login = login;
		this.password = password;
	}

	@Override
	protected BtsMessage request(int id) {
		return new AuthenticationRequest(id, login, password.toCharArray());
	}

	@Override
	protected long timeout() {
		return timeout;
	}

	@Override
	protected void received(ErrorResponse reply) {
		if (reply.isSuccessful()) {
			credentials.authenticated(login);
		} else {
			credentials.authenticationFailed(reply.getErrorCode());
		}
	}

	@Override
	protected void failed(int code) {
		credentials.authenticationFailed(code);
	}
}
