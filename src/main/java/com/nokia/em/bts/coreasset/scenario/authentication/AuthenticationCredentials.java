package com.nokia.em.bts.coreasset.scenario.authentication;

/**
 * Receives the BTS's answer to a login.
 */
public interface AuthenticationCredentials {

	/**
	 * The BTS has accepted the login.
	 * 
	 * @param login the user name that was accepted
	 */
	void authenticated(String login);

	/**
	 * The login failed.
	 * 
	 * @param code 117 refused or error, 68 rejected, 28 no or unexpected reply, 85 snapshot mode, 37 stopped
	 */
	void authenticationFailed(int code);
}
