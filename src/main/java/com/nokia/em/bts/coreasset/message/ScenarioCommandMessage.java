/*
 * Carries a message id and the command text for a running scenario, stored as given, null
 * included.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A command to a running scenario
 */
public class ScenarioCommandMessage extends BaseMessage {

	private String text;

	public ScenarioCommandMessage(int messageId, String text) {
		super(messageId);
		this.text = text;
	}

	public String getText() {
		return this.text;
	}
}
