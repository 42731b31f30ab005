package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A request to connect a test session at a test level
 */
public class ConnectRequest extends BaseMessage {

	private String testLevel;

	public ConnectRequest(int messageId, String testLevel) {
		super(messageId);
		this.testLevel = testLevel;
	}

	public String getTestLevel() {
		return this.testLevel;
	}
}
