package com.nokia.em.bts.rp.master.connection;

/**
 * Stand-in for the master runtime's raw message from the BTS (host type): the XML text and its status code.
 */
public class ConnectionMessage {

	private final String content;
	private final int statusCode;

	public ConnectionMessage(String content, int statusCode) {
		this.content = content;
		this.statusCode = statusCode;
	}

	public String getContent() {
		return content;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
