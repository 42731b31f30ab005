package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A request that logs in to the BTS with a user name and a password
 */
public class AuthenticationRequest extends BaseMessage {

	private String login;
	private char[] password;

	public AuthenticationRequest(int messageId, String login, char[] password) {
		super(messageId);
		this.login = login;
		this.password = password;
	}

	public String getLogin() {
		return this.login;
	}

	public char[] getPassword() {
		return this.password;
	}
}
